"""Orders, their mailing address, the share picture and its invite page, and exam points."""
from server import route, DATA, page


def find_order(p):
    return next((o for o in DATA["orders"]
                 if str(o["id"]) == p.get("orderId") and str(o["uid"]) == p.get("userId")), None)


@route("/api/order/user_order")
def user_order(p, files):
    o = find_order(p)
    return {"code": 1, "order": o} if o else {"code": 0}


@route("/api/order/save_address")
def save_address(p, files):
    o = find_order(p)
    if not o:
        return {"code": 0}
    o["address"] = {k: p.get(k, "") for k in ("name", "mobile", "address")}
    return {"code": 1}


@route("/api/share/share_img")
def share_img(p, files):
    return {"code": 1, "shareImg": DATA["share_img"]}


@route("/api/exampoint/exam_point_detail")
def exam_point_detail(p, files):
    e = next((e for e in DATA["exam_points"] if str(e["id"]) == p.get("id")), None)
    return {"code": 1, "examPoint": e} if e else {"code": 0}


@route("/share/invite.html")
def invite(p, files):
    return page(DATA["share_img"]["title"], "邀请好友一起备考。")
