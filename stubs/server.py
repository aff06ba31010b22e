#!/usr/bin/env python3
"""Stand-in for the management company's server, for running the app here.

Python 3 standard library only. Keeps its state in memory, seeded from seed.json beside this file,
and computes every answer from that state. The app posts forms; the answer is the body: JSON for
data, "ok" for a successful action, otherwise the reason in plain text.

    python3 stubs/server.py [port]      (default 8765, on 127.0.0.1)
"""
import datetime
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
    STATE = json.load(f)
STATE["tech"] = []


def today():
    return datetime.date.today().strftime("%d.%m.%Y")


def data(rows):
    return {"data": rows}


def user_of(form):
    return STATE["users"].get(form.get("login", ""))


def login(form):
    user = user_of(form)
    if user is None or user["password"] != form.get("pass"):
        return "Неверный логин или пароль"
    return {k: v for k, v in user.items() if k not in ("password", "accounts")}


def ls_list(form):
    user = user_of(form)
    idents = user["accounts"] if user else []
    return data([dict(STATE["accounts"][i], Ident=i) for i in idents])


def ls_delete(form):
    user, ls = user_of(form), form.get("ls", "")
    if user is None or ls not in user["accounts"]:
        return "Лицевой счет %s не привязан к аккаунту" % ls
    user["accounts"].remove(ls)
    return "ok"


def ls_add(form):
    user, ls = user_of(form), form.get("ls", "")
    if user is None:
        return "Пользователь не найден"
    if ls not in STATE["accounts"]:
        return "Лицевой счет %s не найден" % ls
    if ls in user["accounts"]:
        return "Лицевой счет %s уже привязан к аккаунту" % ls
    # A new account goes first, so that the main screen's preview shows it
    user["accounts"].insert(0, ls)
    return "ok"


def counters(form):
    user = user_of(form)
    idents = user["accounts"] if user else []
    rows = []
    for c in STATE["counters"]:
        if c["ident"] in idents:
            for r in c["readings"]:
                row = {k: v for k, v in c.items() if k != "readings"}
                row.update(date=r["date"], value=r["value"], send_error=r["send_error"], text=r["text"],
                           is_sent="0" if r["send_error"] == "1" else "1")
                rows.append(row)
    return data(rows)


def counter_add(form):
    value = form.get("value", "").replace(",", ".")
    for c in STATE["counters"]:
        if c["uniq_num"] == form.get("uniq_num") and c["ident"] == form.get("ls"):
            try:
                float(value)
            except ValueError:
                return "Некорректное показание: %s" % form.get("value", "")
            c["readings"].append({"date": today(), "value": value.replace(".", ","), "send_error": "0", "text": ""})
            return "ok"
    return "Счетчик %s не найден" % form.get("uniq_num", "")


def apps(form):
    # Newest request first
    return data([{k: a[k] for k in ("number", "date", "tema")} for a in reversed(STATE["apps"])])


def app_read(form):
    for a in STATE["apps"]:
        if a["number"] == form.get("number"):
            a["read_cons" if form.get("cons") == "1" else "read"] = "1"
            return "ok"
    return "Заявка %s не найдена" % form.get("number", "")


def app_add(form):
    if user_of(form) is None:
        return "Пользователь не найден"
    number = str(max([int(a["number"]) for a in STATE["apps"]] + [100]) + 1)
    STATE["apps"].append({"number": number, "date": today(), "tema": form.get("text", ""), "read": "0", "read_cons": "0"})
    return "ok"


def tech(form):
    if user_of(form) is None:
        return "Пользователь не найден"
    STATE["tech"].append({"login": form["login"], "text": form.get("text", ""), "date": today()})
    return "ok"


ROUTES = {
    "/login": login,
    "/ls/list": ls_list,
    "/ls/delete": ls_delete,
    "/ls/add": ls_add,
    "/news": lambda form: data(STATE["news"]),
    "/polls": lambda form: data(STATE["polls"]),
    "/apps": apps,
    "/apps/read": app_read,
    "/apps/add": app_add,
    "/counters": counters,
    "/counters/add": counter_add,
    "/webcams": lambda form: data(STATE["webcams"]),
    "/additionals": lambda form: data(STATE["additionals"]),
    "/menu": lambda form: data(STATE["menu"]),
    "/tech": tech,
    "/regions": lambda form: STATE["regions"],
    "/cities": lambda form: STATE["cities"].get(form.get("fias", ""), []),
    "/rayons": lambda form: STATE["rayons"].get(form.get("fias", ""), []),
    "/villages": lambda form: STATE["villages"].get(form.get("fias", ""), []),
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        route = ROUTES.get(self.path)
        if route is None:
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        answer = route(form)
        text = answer if isinstance(answer, str) else json.dumps(answer, ensure_ascii=False)
        print("%s %s -> %s" % (self.path, json.dumps(form, ensure_ascii=False), text[:120]), flush=True)
        payload = text.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("stub server on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
