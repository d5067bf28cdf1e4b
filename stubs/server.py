#!/usr/bin/env python3
"""Stand-in for the shop's backend (the onlineorder.example and shop-api.example
APIs), for running and testing the app on this machine; not the real service.

Usage: python3 stubs/server.py [--tls-dir DIR] [DATAFILE]
A hosts file maps onlineorder.example and shop-api.example to 127.0.0.1; this
server answers the app's calls there on port 80 (plain HTTP) and, when --tls-dir
is given, on port 443 (TLS, using DIR/cert.pem and DIR/key.pem). The catalogue
comes from DATAFILE (default: shop.json beside this script), read once at start;
placed orders live in memory only. The line "ready" is printed once the ports
are bound; the server runs until its stdin is closed (or Ctrl-D / Ctrl-C).
Every answer is HTTP 200 with a JSON body {"response_code": N, "Message": ...}.
"""
import argparse
import datetime
import json
import os
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PRODUCT_KEYS = ("ProductID", "ProductName", "Rate", "Discountpercentage", "TaxPercentage",
                "ImageURL", "TUOMID", "Weight", "UOMName", "outofstock")
COMPANY_KEYS = ("CurrentVersion", "CompanyID", "APP_Visible_Type", "APP_Order_Type",
                "FromTime", "ToTime", "Holiday", "HolidayReason", "Shop", "SMS",
                "SendEmailOnOrder", "SMS_URL", "CompanyName", "CompanyAllowCancel",
                "CompanySMTPMailID", "CompanySMTPPassword", "CompanySMTPPort",
                "SmtpEnableSsl", "SmtpServer", "CompanyMobile", "CompanyLogo", "CompanyAddress")

DATA = {"companies": []}   # the catalogue, loaded in main()
ORDERS = []                # placed orders, oldest first
ORDERS_LOCK = threading.Lock()


class Fail(Exception):
    """A not-200 answer: response_code and the message the app shows."""
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


def money(x):
    return "%.2f" % x


def number(value, what):
    try:
        return float(str(value).strip())
    except ValueError:
        raise Fail(400, "Invalid %s" % what)


def company_by(key, value):
    for c in DATA["companies"]:
        if value is not None and str(c.get(key)) == value:
            return c
    raise Fail(404, "Company not found")


def product_out(p):
    return {k: str(p.get(k, "")) for k in PRODUCT_KEYS}


def all_products(c):
    return [p for cat in c.get("Categories", []) for p in cat.get("Products", [])]


# ---- the calls; q is the parsed query string (one value per key) ----

def get_version(q, body):
    c = company_by("CompanyCode", q.get("CompanyCode"))
    row = {k: str(c.get(k, "")) for k in COMPANY_KEYS}
    now = datetime.datetime.now().strftime("%H:%M:%S")
    row["Shop"] = "Open" if row["FromTime"] <= now < row["ToTime"] else "Closed"
    return [row]


def user_home(q, body):
    c = company_by("CompanyID", q.get("CompanyID"))
    cats = c.get("Categories", [])
    if not cats:
        raise Fail(404, "No category found")
    return {"Category": [{"GroupID": str(g["GroupID"]), "GroupName": str(g["GroupName"])} for g in cats],
            "Products": [product_out(p) for p in cats[0].get("Products", [])]}


def product_list(q, body):
    c = company_by("CompanyID", q.get("CompanyID"))
    found = [product_out(p) for g in c.get("Categories", [])
             if str(g["GroupID"]) == q.get("CategoryID") for p in g.get("Products", [])]
    if not found:
        raise Fail(404, "No products found")
    return found


def discount_products(q, body):
    c = company_by("CompanyID", q.get("CompanyID"))
    found = [product_out(p) for p in all_products(c) if str(p.get("Discountpercentage", "0")) != "0"]
    if not found:
        raise Fail(404, "No discount products found")
    return found


def shipping_cost(q, body):
    c = company_by("CompanyID", q.get("CompanyID"))
    return {"ShippingCost_MinimumOrderAmount": c.get("ShippingCost_MinimumOrderAmount", []),
            "PincodesList": c.get("PincodesList", [])}


def place_order(q, body):
    try:
        order = json.loads(body.decode("utf-8"))
    except (UnicodeDecodeError, ValueError):
        raise Fail(400, "Request body is not JSON")
    if not isinstance(order, dict):
        raise Fail(400, "Request body is not a JSON object")
    c = company_by("CompanyID", str(order.get("CompanyID", "")))
    fields = {}
    for k in ("CustomerName", "MobileNo", "Address", "Pincode"):
        fields[k] = str(order.get(k) or "").strip()
        if not fields[k]:
            raise Fail(400, "%s is required" % k)
    lines = order.get("Products")
    if not isinstance(lines, list) or not lines or not all(isinstance(x, dict) for x in lines):
        raise Fail(400, "No products in the order")
    lines = [{k: str(x.get(k, "")) for k in ("ProductID", "TUOMID", "ProductName", "Weight",
                                             "UOMName", "Rate", "Qty", "Total", "TaxPercentage")}
             for x in lines]
    subtotal = sum(number(x["Total"], "Total") for x in lines)
    tax = sum(number(x["Total"], "Total") * number(x["TaxPercentage"], "TaxPercentage") / 100
              for x in lines)
    shipping = 0.0
    for band in c.get("ShippingCost_MinimumOrderAmount", []):
        if band.get("GetvalueFor") == "Shipping Cost" and \
                float(band["From"]) <= round(subtotal + tax, 2) <= float(band["To"]):
            shipping = float(band["Cost"])   # the last matching band wins
    with ORDERS_LOCK:
        n = len(ORDERS) + 1
        ORDERS.append(dict(fields, OrderID=str(n), OrderNO="ORD%d" % n, CompanyID=str(c["CompanyID"]),
                           OrderDate=datetime.date.today().strftime("%d-%m-%Y"), Lines=lines,
                           subtotal=money(subtotal), TotalTaxAmount=money(tax),
                           Shippingcost=money(shipping), GrandTotal=money(subtotal + tax + shipping)))
    return "ORD%d" % n


def order_history(q, body):
    c = company_by("CompanyID", q.get("CompanyID"))
    mobile = (q.get("MobileNo") or "").strip()
    with ORDERS_LOCK:
        mine = [o for o in ORDERS if o["CompanyID"] == str(c["CompanyID"]) and o["MobileNo"] == mobile]
    if not mine:
        raise Fail(404, "No orders found")
    return [{"OrderDate": o["OrderDate"], "OrderID": o["OrderID"], "OrderNO": o["OrderNO"],
             "productid": x["ProductID"], "ProductName": x["ProductName"], "UOM": x["UOMName"],
             "Rate": x["Rate"], "qty": x["Qty"], "subtotal": o["subtotal"],
             "TotalTaxAmount": o["TotalTaxAmount"], "Shippingcost": o["Shippingcost"],
             "GrandTotal": o["GrandTotal"], "AllowCancel": str(c.get("CompanyAllowCancel", "")),
             "ProductDetails": ("%s %s" % (x["Weight"], x["UOMName"])).strip()}
            for o in mine for x in o["Lines"]]


ROUTES = {
    ("GET", "/APIGetAndriodVersion"): get_version,
    ("GET", "/APPUserHome"): user_home,
    ("GET", "/APPUserProductList"): product_list,
    ("GET", "/APPUserDiscountProducts"): discount_products,
    ("GET", "/APPUserShippingCost"): shipping_cost,
    ("POST", "/APPPlaceOrder"): place_order,
    ("GET", "/APPOrderHistory"): order_history,
}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 60   # drop idle keep-alive connections

    def setup(self):
        super().setup()
        if isinstance(self.connection, ssl.SSLSocket):
            self.connection.do_handshake()   # here, not in the accept loop

    def log_message(self, format, *args):
        pass

    def answer(self, method):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length > 0 else b""
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        route = ROUTES.get((method, url.path))
        try:
            if route is None:
                raise Fail(404, "Unknown call: %s %s" % (method, url.path))
            reply = {"response_code": 200, "Message": route(q, body)}
        except Fail as e:
            reply = {"response_code": e.code, "Message": str(e)}
        data = json.dumps(reply, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")


class Server(ThreadingHTTPServer):
    allow_reuse_address = True
    daemon_threads = True

    def handle_error(self, request, client_address):
        sys.stderr.write("server.py: %s: %s\n" % (client_address[0], sys.exc_info()[1]))


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Stand-in for the shop's backend.")
    ap.add_argument("--tls-dir", help="directory holding cert.pem and key.pem; enables port 443")
    ap.add_argument("datafile", nargs="?", default=os.path.join(here, "shop.json"))
    args = ap.parse_args()
    try:
        with open(args.datafile, encoding="utf-8") as f:
            DATA.update(json.load(f))
        servers = [Server(("127.0.0.1", 80), Handler)]
        if args.tls_dir:
            ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
            ctx.load_cert_chain(os.path.join(args.tls_dir, "cert.pem"),
                                os.path.join(args.tls_dir, "key.pem"))
            tls = Server(("127.0.0.1", 443), Handler)
            tls.socket = ctx.wrap_socket(tls.socket, server_side=True, do_handshake_on_connect=False)
            servers.append(tls)
    except (OSError, ValueError) as e:
        sys.exit("server.py: %s" % e)
    for s in servers:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("ready", flush=True)
    while sys.stdin.readline():   # run until stdin reaches EOF
        pass


if __name__ == "__main__":
    try:
        main()
    except KeyboardInterrupt:
        pass
