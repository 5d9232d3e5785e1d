"""The exam: a paper's questions, submitting and scoring answers, results, collecting, sharing and the shared page."""
import json

from server import route, DATA, page, user


def paper(pid):
    return next(p for p in DATA["papers"] if str(p["id"]) == str(pid))  # an unknown paper fails the request


def result(p):
    return DATA["results"].get(str(p.get("uid")), {}).get(str(p.get("testpaperId")))


@route("/api/exam/questions")
def questions(p, files):
    saved = {} if p.get("again") == "1" else (result(p) or {}).get("answers", {})
    qs = [dict(q, myanswer=saved[str(q["id"])]) if str(q["id"]) in saved else q
          for q in paper(p["testpaperId"])["questions"]]
    return {"code": 1, "questions": qs}


@route("/api/exam/post_answer")
def post_answer(p, files):
    qs = paper(p["testpaperId"])["questions"]
    if not user(p.get("uid")):
        return {"code": 0}
    answers = json.loads(p["answers"])
    right = [q for q in qs if answers.get(str(q["id"])) == q["answer"]]
    r = {"score": sum(q["mark"] for q in right), "right": len(right), "wrong": len(answers) - len(right),
         "answers": answers}
    DATA["results"].setdefault(p["uid"], {})[p["testpaperId"]] = r
    DATA["userDone"].setdefault(p["uid"], {})[p["testpaperId"]] = 2
    return dict(r, code=1)


@route("/api/exam/result")
def exam_result(p, files):
    r = result(p)
    return dict(r, code=1) if r else {"code": 0}


def collects(p):
    return DATA["collects"].setdefault(str(p.get("uid")), [])


@route("/api/exam/collect_check")
def collect_check(p, files):
    return {"code": 1, "collected": int(int(p["questionId"]) in collects(p))}


@route("/api/exam/collect_add")
def collect_add(p, files):
    if int(p["questionId"]) not in collects(p):
        collects(p).append(int(p["questionId"]))
    return {"code": 1}


@route("/api/exam/collect_remove")
def collect_remove(p, files):
    if int(p["questionId"]) in collects(p):
        collects(p).remove(int(p["questionId"]))
    return {"code": 1}


@route("/api/share/share_info")
def share_info(p, files):
    return dict(DATA["share"], code=1, shareId=p.get("keyId"), shareType=p.get("type"))


@route("/api/share/share_success")
def share_success(p, files):
    u = user(p.get("uid"))
    if not u:
        return {"code": 0}
    DATA.setdefault("shares", []).append({k: p.get(k) for k in ("uid", "shareId", "shareType")})
    u["experience"] += 5
    u["integral"] += 2
    return {"code": 1, "addExperienceValue": 5, "addIntegralValue": 2}


@route("/share/testpaper.html")
def testpaper_page(p, files):
    return page(DATA["share"]["title"], DATA["share"]["content"])
