"""VIP Q&A: a category's questions page by page, posting a question, a user's own questions, the VIP introduction."""
import time
from server import route, DATA, page, user


def page_of(questions, p):
    questions = sorted(questions, key=lambda q: -q["create_time"])
    size = int(p.get("pagesize") or max(len(questions), 1))
    number = int(p.get("page") or 1)
    return {"list": questions[(number - 1) * size:number * size], "pageNumber": number, "pageSize": size,
            "totalRow": len(questions), "totalPage": (len(questions) + size - 1) // size}


@route("/api/vipAsk/vip_ask_index")
def vip_ask_index(p, files):
    u = user(p.get("uid"))
    questions = [q for q in DATA["vip_questions"] if str(q["category_id"]) == p.get("categoryId")]
    if p.get("beginTime", "").isdigit():  # later pages keep to the questions there were at the first load
        questions = [q for q in questions if q["create_time"] <= int(p["beginTime"])]
    return {"code": 1, "myIsVip": u["vip"] if u else 0, "vipIntroducePath": DATA["vip_introduce_path"],
            "askPage": page_of(questions, p)}


@route("/api/vipAsk/add_ask")
def add_ask(p, files):
    u = user(p.get("uid"))
    if not u or u["vip"] != 1 or not p.get("content", "").strip():
        return {"code": 0}
    questions = DATA["vip_questions"]
    questions.append({"id": max(q["id"] for q in questions) + 1, "uid": u["id"], "category_id": int(p["categoryId"]),
                      "content": p["content"], "answer": "", "create_time": int(time.time() * 1000),
                      "nick_name": u["nick_name"]})
    return {"code": 1}


@route("/api/vipAsk/my_ask_list")
def my_ask_list(p, files):
    return {"code": 1, "askPage": page_of([q for q in DATA["vip_questions"] if str(q["uid"]) == p.get("uid")], p)}


@route("/vip/introduce.html")
def introduce(p, files):
    return page("成为VIP", "VIP会员可在科目 %s 的VIP专区提问，并查看全部问答。" % p.get("category_id", ""))
