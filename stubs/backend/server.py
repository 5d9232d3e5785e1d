#!/usr/bin/env python3
"""Stand-in for the app's backend (edu.example, app.example, api.example, question-bank.example,
images.example), which can't be had here: a small working server on this machine, http on port 80
and https on 443 with a self-signed certificate for those names made when it starts. Its data comes
from data.json; changes are kept in memory while it runs. The endpoints are in the *_api.py modules
beside this file, each registering its paths with @route.

Usage: server.py OUT_DIR   (OUT_DIR receives the certificate and trust.p12 for the JVM)
"""
import glob, html, importlib, json, os, ssl, subprocess, sys, threading, time, urllib.parse
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
NAMES = ["edu.example", "app.example", "api.example", "question-bank.example", "images.example"]
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
ROUTES = {}
LOCK = threading.Lock()


def route(path):
    """Registers fn(params, files) -> dict (sent as JSON) or (bytes, content type)."""
    def register(fn):
        ROUTES[path] = fn
        return fn
    return register


def page(title, text):
    """A plain HTML page, as a route returns it for the app's web screen."""
    body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>"
    return (body % (title, title, html.escape(text))).encode("utf-8"), "text/html; charset=utf-8"


def user(uid):
    return next((u for u in DATA["users"] if str(u["id"]) == str(uid)), None)


class Handler(BaseHTTPRequestHandler):
    def handle_request(self):
        url = urllib.parse.urlsplit(self.path)
        params = {k: v[0] for k, v in urllib.parse.parse_qs(url.query).items()}
        files = {}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/"):
            msg = BytesParser().parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg.get_payload():
                name = part.get_param("name", header="content-disposition")
                if part.get_filename():
                    files[name] = (part.get_filename(), part.get_payload(decode=True))
                else:
                    params[name] = part.get_payload(decode=True).decode("utf-8")
        elif body:
            params.update({k: v[0] for k, v in urllib.parse.parse_qs(body.decode("utf-8")).items()})
        fn = ROUTES.get(url.path)
        if fn is None:
            self.send_error(404)
            return
        try:
            with LOCK:
                result = fn(params, files)
        except (LookupError, StopIteration):  # an unknown id or a missing param
            self.send_error(404)
            return
        if isinstance(result, tuple):
            data, content_type = result
        else:
            data, content_type = json.dumps(result, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8"
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = handle_request

    def log_message(self, fmt, *args):
        sys.stderr.write("backend: %s %s\n" % (self.command, self.path))


def make_certificate(out):
    os.makedirs(out, exist_ok=True)
    cert, key, trust = (os.path.join(out, n) for n in ("cert.pem", "key.pem", "trust.p12"))
    san = ",".join("DNS:" + n for n in NAMES)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj",
                    "/CN=app.example", "-addext", "subjectAltName=" + san, "-keyout", key, "-out", cert],
                   check=True, capture_output=True)
    if os.path.exists(trust):
        os.remove(trust)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "backend", "-file", cert, "-keystore", trust,
                    "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    return cert, key


def main():
    sys.path.insert(0, HERE)
    sys.modules["server"] = sys.modules[__name__]  # the *_api modules share this module's ROUTES and DATA
    for module in sorted(glob.glob(os.path.join(HERE, "*_api.py"))):
        importlib.import_module(os.path.basename(module)[:-3])
    cert, key = make_certificate(sys.argv[1])
    http = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    https = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    https.socket = context.wrap_socket(https.socket, server_side=True)
    for server in (http, https):
        threading.Thread(target=server.serve_forever, daemon=True).start()
    parent = os.getppid()
    while os.getppid() == parent:  # stops when the JVM that started it is gone
        time.sleep(0.5)


if __name__ == "__main__":
    main()
