"""Member endpoints: login, profile and its edits (experience, integral, levels), password, uploads, mailing address."""
import mimetypes, os, struct, zlib
from server import route, DATA, user

UPLOADS = {}  # path -> bytes of an uploaded file
EXPERIENCE, INTEGRAL = 10, 5  # earned by each profile update


@route("/api/user/login")
def login(p, files):
    u = next((u for u in DATA["users"] if u["mobile"] == p.get("mobile")), None)
    if not u or u["password"] != p.get("password"):
        return {"code": 0, "msg": "手机号或密码错误"}
    return {"code": 1, "user": {k: u[k] for k in ("id", "vip", "category_id", "nick_name", "mobile", "avatar")}}


@route("/api/user/user_info")
def user_info(p, files):
    u = user(p.get("uid"))
    fields = ("nick_name", "mobile", "sex", "identity_type", "birthday", "avatar")
    return {"code": 1, "user": {k: u[k] for k in fields}} if u else {"code": 0}


@route("/api/user/update_user")
def update_user(p, files):
    u = user(p.get("uid"))
    if not u:
        return {"code": 0}
    for k in ("avatar", "nick_name", "sex", "identity_type"):
        if k in p:
            u[k] = p[k] if k in ("avatar", "nick_name") else int(p[k])
    u["experience"] += EXPERIENCE
    u["integral"] += INTEGRAL
    old = u["level"]
    u["level"] = max(old, sum(u["experience"] >= t for t in DATA["levels"]))  # levels: experience thresholds
    up = u["level"] > old
    return {"code": 1, "addExperienceValue": EXPERIENCE, "addIntegralValue": INTEGRAL, "currentLevel": u["level"],
            "isUpgrade": int(up), "upgradeGoldValue": 10 * u["level"] if up else 0}


@route("/api/user/update_password")
def update_password(p, files):
    u = user(p.get("uid"))
    if not u:
        return {"code": 30001}  # no such user
    if u["password"] != p.get("oldpwd"):
        return {"code": 30014}
    if p.get("pwd") != p.get("rpwd") or p.get("pwd") == p.get("oldpwd"):
        return {"code": 0}
    u["password"] = p["pwd"]
    return {"code": 1}


@route("/wx/web/uploadPic_P")
def upload(p, files):
    name, data = next(iter(files.values()))
    path = "upload%d%s" % (len(UPLOADS) + 1, os.path.splitext(name)[1])
    UPLOADS[path] = data
    return {"code": 1, "data": path}


@route("/wx/web/review")
def review(p, files):
    path = p.get("path")
    if path in UPLOADS:
        return UPLOADS[path], mimetypes.guess_type(path)[0] or "application/octet-stream"
    if path not in DATA["images"]:
        return {"code": 0}
    size, rgb = 16, bytes.fromhex(DATA["images"][path][1:])  # a solid PNG of that colour

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress((b"\0" + rgb * size) * size)) + chunk(b"IEND", b"")), "image/png"


@route("/api/user/address")
def address(p, files):
    u = user(p.get("uid"))
    return {"code": 1, "address": u.get("address", {})} if u else {"code": 0}


@route("/api/user/update_address")
def update_address(p, files):
    u = user(p.get("uid"))
    if not u:
        return {"code": 0}
    u["address"] = {k: p.get(k, "") for k in ("name", "phone", "address")}
    return {"code": 1}
