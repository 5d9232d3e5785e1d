"""Question bank lists: the papers of a category and type with the user's userDone."""
from server import route, DATA


@route("/api/testpaper/testpaper_index1")
def testpaper_index1(p, files):
    done = DATA["userDone"].get(p.get("uid"), {})
    papers = [{"id": x["id"], "name": x["name"], "userDone": done.get(str(x["id"]), 0)} for x in DATA["papers"]
              if str(x["type"]) == p.get("type", "1") and p.get("category_id", str(x["category_id"])) == str(x["category_id"])]
    if not papers:
        return {"code": 20002, "msg": "暂无试卷"}  # no page: the list shows its empty text
    return {"code": 1, "pageTestpaper": {"list": papers}}
