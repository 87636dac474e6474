#!/usr/bin/env python3
"""Stand-in for the wine shop's server, for local runs and tests (the real one can't be had).

One HTTP server answers the retail calls (BtCApi/...), the business calls (BtBApi/...) and the
older Fast.Http calls (SeR/..., h_user/...), routed by path only, any host, case-insensitive.
It keeps real state in memory (users, SMS codes, sessions, cart, orders, addresses, favourites,
footprints, coupons, balance, points, messages, feedback, business cart/orders/licence), seeded
from data.json beside it, and computes every reply from the request in the app's envelope
{status, code, msg, data}: 30000 success, 20255 when UserID/Signid name no live session.
Signatures (sortstr/Vastr, as com.zalvalio.utils_btb.Utils.argumentToMd5) are checked and a
mismatch is logged, not refused. SMS codes are random and printed to stdout. Images are plain
placeholder PNGs made here (uploaded ones are served back as stored).
Python 3 standard library only:  python3 shop_server.py [--port 8080] [--host 127.0.0.1]
"""
import argparse, base64, binascii, hashlib, json, os, random, re, secrets, signal, struct, sys
import threading, time, zlib
from datetime import datetime, timedelta
from decimal import Decimal, ROUND_HALF_UP
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

OK, EXPIRED, FAIL = 30000, 20255, 20000
LOCK = threading.RLock()
D = {}          # seed data (data.json)
S = {}          # live state
TEST_HOOKS = False
LATENCY = 0.0   # seconds each reply waits, as a network does


def log(*a):
    print(*a, flush=True)


def now(fmt="%Y-%m-%d %H:%M:%S", delta=0):
    return (datetime.now() + timedelta(seconds=delta)).strftime(fmt)


def money(x):
    return float(Decimal(str(x)).quantize(Decimal("0.01"), ROUND_HALF_UP))


def md5(s):
    return hashlib.md5(s.encode("utf-8")).hexdigest()


def env(data=None, msg="成功", code=OK):
    return {"status": code == OK, "code": code, "msg": msg, "data": data}


def fail(msg, code=FAIL, data=None):
    return env(data, msg, code)


class Expired(Exception):
    pass


class NotSignedIn(Exception):
    """A call that needs a user from a caller who names none (no user id, no sign): no session has expired."""


# ---------------------------------------------------------------- placeholder images
_PNG_CACHE = {}


def placeholder_png(name, w=120, h=120):
    key = (name, w, h)
    if key not in _PNG_CACHE:
        c = hashlib.md5(name.encode()).digest()
        r, g, b = 150 + c[0] % 100, 150 + c[1] % 100, 150 + c[2] % 100
        row = b"\x00" + bytes((r, g, b)) * w
        def chunk(t, d):
            return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
        _PNG_CACHE[key] = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
                           + chunk(b"IDAT", zlib.compress(row * h)) + chunk(b"IEND", b""))
    return _PNG_CACHE[key]


# ---------------------------------------------------------------- seed data and lookups
def load(path):
    D.clear()
    D.update(json.load(open(path, encoding="utf-8")))
    S.clear()
    S.update(users={}, by_mob={}, sessions={}, sms={}, orders={}, btb_orders={}, words={},
             feedback=[], caigou=[], images={}, after_sales=[], comments={}, btb_comments={},
             seq={"user": 10000, "addr": 0, "order": 0, "line": 0, "vid": 0, "comment": 0, "msg": 0,
                  "ledger": 0, "coll": 0, "rc": 0, "word": 0, "img": 0})
    D["pro"] = {p["ID"]: p for p in D["products"]}
    D["county"] = {}
    for pv in D["areas"]:
        for ct in pv["Cities"]:
            for co in ct["Countries"]:
                D["county"][co["ID"]] = (pv, ct, co)
    D["voucher"] = {v["ID"]: v for v in D["vouchers"]}


def nid(kind):
    S["seq"][kind] += 1
    return S["seq"][kind]


def pic(p):
    return "p%d.jpg" % p["ID"]


def pro(pid):
    try:
        return D["pro"].get(int(pid))
    except (TypeError, ValueError):
        return None


def area_text(county_id):
    t = D["county"].get(county_id)
    return " ".join(x["Name"] for x in t) if t else ""


def tier_price(p, qty):
    for lo, hi, price in p.get("Tiers", []):
        if qty >= lo and (hi == 0 or qty <= hi):
            return price
    return p["Price"]


def tiers(p):
    return [{"LimitStart": lo, "LimitEnd": hi or 9999, "Price": pr} for lo, hi, pr in p.get("Tiers", [])]


# ---------------------------------------------------------------- request
class Req:
    def __init__(self, handler, path, query, body, ctype):
        self.h, self.path = handler, path
        self.raw = {}
        self.json = None
        self.files = {}
        for k, v in parse_qsl(query, keep_blank_values=True):
            self.raw[k] = v
        if body:
            ct = (ctype or "").lower()
            if "json" in ct or body[:1] in (b"{", b"["):
                try:
                    self.json = json.loads(body.decode("utf-8"))
                    if isinstance(self.json, dict):
                        for k, v in self.json.items():
                            self.raw[k] = v
                except ValueError:
                    log("bad JSON body on", path)
            elif "multipart" in ct:
                msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
                for part in msg.iter_parts():
                    name = part.get_param("name", header="content-disposition")
                    data = part.get_payload(decode=True) or b""
                    if part.get_filename():
                        self.files[name] = data
                    else:
                        self.raw[name] = data.decode("utf-8", "replace")
            else:
                for k, v in parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True):
                    self.raw[k] = v
        self.p = {k.lower(): v for k, v in self.raw.items()}

    def s(self, *names, default=""):
        for n in names:
            v = self.p.get(n.lower())
            if v is not None:
                return v if isinstance(v, str) else json.dumps(v) if isinstance(v, (list, dict)) else str(v)
        return default

    def i(self, *names, default=0):
        v = self.s(*names)
        try:
            return int(float(v))
        except ValueError:
            return default

    def f(self, *names, default=0.0):
        try:
            return float(self.s(*names))
        except ValueError:
            return default

    def b(self, *names):
        return self.s(*names).lower() in ("true", "1")

    def ids(self, *names):
        out = []
        for x in re.split(r"[,\s]+", self.s(*names)):
            if x.strip().lstrip("-").isdigit():
                out.append(int(x))
        return out

    def user(self, required=True):
        uid = self.s("UserID", "Usr_UserId")
        sig = self.s("Signid")
        with LOCK:
            u = None
            if uid.isdigit() and sig and S["sessions"].get(sig) == int(uid):
                u = S["users"].get(int(uid))
        if u is None and required:
            raise Expired() if uid.strip("0") or sig else NotSignedIn()
        return u

    def url(self, path):
        return "http://%s%s" % (self.h.headers.get("Host") or "127.0.0.1", path)

    def check_sign(self):
        """Vastr = md5("!@#$" + values of the fields sortstr names, in order + "*&^%"); the value of
        the entry "sortstr" is the sortstr text itself. Logs a mismatch."""
        sortstr, vastr = self.s("sortstr"), self.s("Vastr")
        if not sortstr or not vastr:
            return
        names = [n.strip() for n in sortstr.split(",")]
        vals = [sortstr if n.lower() == "sortstr" else self.s(n) for n in names]
        tries = ["".join(vals), "".join({"true": "True", "false": "False"}.get(v, v) for v in vals)]
        if vastr.lower() not in (md5("!@#$" + t + "*&^%") for t in tries):
            log("sign mismatch on %s: sortstr=%r Vastr=%s" % (self.path, sortstr, vastr))


ROUTES = {}


def route(*paths):
    def deco(fn):
        for p in paths:
            ROUTES[p.lower()] = fn
        return fn
    return deco


# ---------------------------------------------------------------- users, sessions, SMS
def new_user(mob, password=None):
    uid = nid("user")
    u = dict(ID=uid, Mob=mob, Password=password, OpenIDs=[], Name="", NickName="用户%s" % mob[-4:], Sex="",
             Mail="", FacePic="", LevelName="普通会员", Balance=0.0, Points=0, addrs=[], cart=[], buynow=None,
             coll={}, foot=[], vouchers=[], msgs=[], bal_log=[], score_log=[], btb_cart=[], btb_fav={}, btb_foot={},
             aptitude=None, redbags=set(), invoices=[])
    S["users"][uid] = u
    S["by_mob"][mob] = uid
    if D.get("signup_points"):
        add_points(u, D["signup_points"], "注册赠送积分", 0)
    if D.get("signup_balance"):
        add_balance(u, D["signup_balance"], "注册赠送余额")
    return u


def login_ok(u):
    sig = secrets.token_hex(16)
    S["sessions"][sig] = u["ID"]
    return env(dict(ID=u["ID"], UserID=u["ID"], Signid=sig, Mob=u["Mob"], Step=0 if u["Password"] else 1), "登录成功")


def sms_ok(mob, code):
    rec = S["sms"].get(mob)
    return bool(code) and rec is not None and rec[0] == code and rec[1] > time.time()


def add_points(u, n, why, kind, src=""):
    u["Points"] += n
    u["score_log"].insert(0, dict(ID=nid("ledger"), Score=abs(n), TypeId=0 if n >= 0 else 1, explain=why, Remark=why,
                                  State=1, AddTime=now(), SourceID=src, SourceType=kind))


def add_balance(u, amount, why):
    u["Balance"] = money(u["Balance"] + amount)
    u["bal_log"].insert(0, dict(ID=nid("ledger"), money=money(amount), Remark=why, CreateTime=now(),
                                endtime=now(delta=365 * 86400), state=1, TypeID=0 if amount >= 0 else 1,
                                UserID=u["ID"]))


def add_msg(u, title, content, mtype="B", order=None, pid=None):
    u["msgs"].insert(0, dict(Id=nid("msg"), Title=title, Content=content, MbType=1, IsRead=0, TsType=mtype,
                             UserID=u["ID"], PhoneType=1, State=1, OrderNumber=order["Number"] if order else "",
                             OrderID=str(order["OrderID"]) if order else "", ProductID=pid, SendTime=now()))


@route("BtCApi/Login/LoginSms")
def r_sms(r):
    mob, t = r.s("Mob"), r.i("type")
    if not re.fullmatch(r"1\d{10}", mob):
        return fail("手机号格式不正确")
    if t == 2 and mob not in S["by_mob"]:
        return fail("手机号未注册")
    code = "%06d" % random.randint(0, 999999)
    S["sms"][mob] = (code, time.time() + 600)
    log("SMS to %s (type %d): code %s" % (mob, t, code))
    return env(None, "发送成功")


@route("BtCApi/Login/VMob")
def r_vmob(r):
    return fail("手机号已存在！") if r.s("Mob") in S["by_mob"] else env(None, "手机号可用")


@route("BtCApi/Login/APP_LoginRegister")
def r_register(r):
    mob, pw = r.s("Mob"), r.s("LoginPass")
    if mob in S["by_mob"]:
        return fail("手机号已存在！")
    if not sms_ok(mob, r.s("Verification_Code")):
        return fail("验证码错误")
    if not pw or pw != r.s("OkPass"):
        return fail("两次密码不一致")
    return login_ok(new_user(mob, pw))


@route("BtCApi/Login/APP_Login")
def r_login(r):
    u = S["users"].get(S["by_mob"].get(r.s("Mob")))
    if u is None:
        return fail("用户不存在")
    if not u["Password"] or u["Password"] != r.s("LoginPass"):
        return fail("用户名或密码错误")
    return login_ok(u)


@route("BtCApi/Login/APP_LoginByMob")
def r_login_mob(r):
    mob = r.s("Mob")
    if not sms_ok(mob, r.s("Verification_Code")):
        return fail("验证码错误")
    u = S["users"].get(S["by_mob"].get(mob)) or new_user(mob)
    return login_ok(u)


@route("BtCApi/Login/Verification_mob")
def r_verify_mob(r):
    mob = r.s("Mob")
    if mob not in S["by_mob"]:
        return fail("手机号未注册")
    return env(None, "验证成功") if sms_ok(mob, r.s("Verification_Code")) else fail("验证码错误")


@route("BtCApi/Login/APP_LoginByOpen")
def r_login_open(r):
    oid = r.s("OpenID")
    for u in S["users"].values():
        if oid and oid in u["OpenIDs"]:
            return login_ok(u)
    return fail("用户名未认证！")


@route("BtCApi/Login/APP_Verification")
def r_bind_open(r):
    mob, oid = r.s("Mob"), r.s("OpenID")
    if not sms_ok(mob, r.s("Verification_Code")):
        return fail("验证码错误")
    u = S["users"].get(S["by_mob"].get(mob)) or new_user(mob)
    if oid and oid not in u["OpenIDs"]:
        u["OpenIDs"].append(oid)
    return login_ok(u)


@route("BtCApi/Login/UpdatePassWord")
def r_reset_pw(r):
    mob, pw = r.s("Mob"), r.s("LoginPass")
    u = S["users"].get(S["by_mob"].get(mob))
    if u is None:
        return fail("手机号未注册")
    if not sms_ok(mob, r.s("Verification_Code")):
        return fail("验证码错误")
    if not pw or pw != r.s("OkPass"):
        return fail("两次密码不一致")
    u["Password"] = pw
    return env(True, "修改成功")


@route("BtCApi/Login/UpdatePassUserID")
def r_set_pw(r):
    u = r.user()
    pw = r.s("LoginPass")
    if not sms_ok(u["Mob"], r.s("Verification_Code")):
        return fail("验证码错误")
    if not pw or pw != r.s("OkPass"):
        return fail("两次密码不一致")
    u["Password"] = pw
    return env(True, "设置成功")


@route("BtCApi/Login/AppPassWord")
def r_has_pw(r):
    u = r.user()
    return env(None, "已设置密码" if u["Password"] else "用户未填写密码！")


@route("BtCApi/Login/Login_Actiont")
def r_logout(r):
    r.user()
    S["sessions"].pop(r.s("Signid"), None)
    return env(None, "退出成功")


# ---------------------------------------------------------------- profile
def live_vouchers(u, state=1):
    out = []
    today = now("%Y-%m-%d")
    for v in u["vouchers"]:
        st = 2 if v["Used"] else (3 if v["EndTime"][:10] < today else 1)
        if st == state:
            out.append(v)
    return out


@route("BtCApi/User/GetUserInfo")
def r_userinfo(r):
    u = r.user()
    return env(dict(UserID=u["ID"], Name=u["Name"], NickName=u["NickName"], Sex=u["Sex"], Mob=u["Mob"], Mail=u["Mail"],
                    Account=u["Balance"], ScoreNum=u["Points"], CouponNum=len(live_vouchers(u)), FacePic=u["FacePic"],
                    LevelName=u["LevelName"], CollectionNum=len(u["coll"]), FootNum=len(u["foot"])))


@route("BtCApi/User/UpdateUserinfo")
def r_update_user(r):
    u = r.user()
    for k in ("Name", "Sex", "FacePic"):
        if k.lower() in r.p:
            u[k] = r.s(k)
    return env(True, "修改成功")


@route("BtCApi/User/UpdatePassWord")
def r_change_pw(r):
    u = r.user()
    if (u["Password"] or "") != r.s("Password"):
        return env(False, "原密码错误", FAIL)
    if not r.s("NewPassWord"):
        return env(False, "新密码不能为空", FAIL)
    u["Password"] = r.s("NewPassWord")
    return env(True, "修改成功")


@route("BtCApi/User/UpdateMob")
def r_change_mob(r):
    u = r.user()
    mob = r.s("Mob")
    if mob in S["by_mob"]:
        return fail("手机号已存在！")
    if not sms_ok(u["Mob"], r.s("old_Code")) and not sms_ok(r.s("oldMob"), r.s("old_Code")):
        return fail("原手机验证码错误")
    if not sms_ok(mob, r.s("Verification_Code")):
        return fail("验证码错误")
    S["by_mob"].pop(u["Mob"], None)
    u["Mob"] = mob
    S["by_mob"][mob] = u["ID"]
    return env(None, "修改成功")


@route("BtBApi/User/UploadImg")
def r_upload(r):
    data = next(iter(r.files.values()), None)
    if data is None:
        try:
            s = r.s("imgDate")
            data = base64.b64decode(s.split(",", 1)[-1] + "=" * (-len(s) % 4))
        except (binascii.Error, ValueError):
            data = b""
    if not data:
        return fail("图片为空")
    name = "u%d_%d.jpg" % (r.i("type"), nid("img"))
    S["images"][name.lower()] = data
    return env(name, "上传成功")


# ---------------------------------------------------------------- addresses (retail and business)
def addr_json(a):
    return dict(ID=a["ID"], Consignee=a["Consignee"], Mob=a["Mob"], Tel=a["Tel"], Addr=a["Addr"], CountyID=a["CountyID"],
                DefaultAddr=a["DefaultAddr"], MyArea=area_text(a["CountyID"]), UserID=a["UserID"], State=0)


def sorted_addrs(u):
    return sorted(u["addrs"], key=lambda a: -a["DefaultAddr"])


def set_default(u, a):
    if a["DefaultAddr"] == 1 or not any(x["DefaultAddr"] for x in u["addrs"] if x is not a):
        for x in u["addrs"]:
            x["DefaultAddr"] = 1 if x is a else 0


@route("BtCApi/User/GetUserAddress", "BtBApi/User/GetUserAddress")
def r_addrs(r):
    u = r.user()
    return env([addr_json(a) for a in sorted_addrs(u)])


def addr_fields(r, a):
    for k in ("Consignee", "Addr", "Tel", "Mob"):
        if k.lower() in r.p:
            a[k] = r.s(k)
    if "countyid" in r.p:
        a["CountyID"] = r.i("CountyID")
    if "defaultaddr" in r.p:
        a["DefaultAddr"] = 1 if r.i("DefaultAddr") == 1 else 0


@route("BtCApi/User/PostInsertAddress", "BtBApi/User/PostInsertAddress")
def r_addr_add(r):
    u = r.user()
    if not r.s("Consignee") or not r.s("Mob") or not r.s("Addr"):
        return fail("请填写完整的收货信息")
    a = dict(ID=nid("addr"), UserID=u["ID"], Consignee="", Addr="", Tel="", Mob="", CountyID=0, DefaultAddr=0)
    addr_fields(r, a)
    u["addrs"].append(a)
    set_default(u, a)
    return env(a["ID"], "添加成功")


@route("BtCApi/User/PostUserAddress", "BtBApi/User/PostUserAddress")
def r_addr_edit(r):
    u = r.user()
    a = next((x for x in u["addrs"] if x["ID"] == r.i("ID")), None)
    if a is None:
        return fail("地址不存在")
    addr_fields(r, a)
    set_default(u, a)
    return env(True, "修改成功")


@route("BtCApi/User/PostDelAddress", "BtBApi/User/PostDelAddress")
def r_addr_del(r):
    u = r.user()
    a = next((x for x in u["addrs"] if x["ID"] == r.i("ID")), None)
    if a is None:
        return fail("地址不存在")
    u["addrs"].remove(a)
    if a["DefaultAddr"] and u["addrs"]:
        u["addrs"][0]["DefaultAddr"] = 1
    return env(True, "删除成功")


@route("BtBApi/User/GetUserAreaID")
def r_addr_one(r):
    for u in S["users"].values():
        for a in u["addrs"]:
            if a["ID"] == r.i("ID"):
                return env(addr_json(a))
    return fail("地址不存在")


@route("BtBApi/User/getAllProvinceInfo", "BtBApi/User/getProvinceInfo")
def r_regions(r):
    # TestApiGetAllAddressInfo reads Id at every level (the area dialog matches a picked province/city by it)
    return env([dict(Id=pv["ID"], Name=pv["Name"], Cities=[dict(Id=ct["ID"], Name=ct["Name"], ProvinceID=pv["ID"],
                Countries=[dict(Id=co["ID"], Name=co["Name"], CityID=ct["ID"]) for co in ct["Countries"]])
                for ct in pv["Cities"]]) for pv in D["areas"]])


@route("BtBApi/User/getCityInfo")
def r_cities(r):
    pv = next((x for x in D["areas"] if x["ID"] == r.i("ID", "ProvinceID")), None)
    return env([dict(ID=c["ID"], Name=c["Name"]) for c in pv["Cities"]] if pv else [])


# ---------------------------------------------------------------- catalogue
def comments_of(pid):
    return S["comments"].setdefault(int(pid), [])


def activity_names(p):
    return [{"Ativityname": p["Activity"]}] if p.get("Activity") else []


def list_item(p):
    cs = comments_of(p["ID"])
    good = sum(1 for c in cs if c["DescriptionScore"] >= 4)
    return dict(ID=p["ID"], ProductName=p["Name"], APPPrice=p["Price"], Pic=pic(p), SumComment=len(cs),
                GoodCommment="%d%%" % (100 * good // len(cs) if cs else 100), VideoUrl="", BagExplain="",
                ActivityName=activity_names(p))


def page(items, index, size, zero_based=False):
    size = size if size > 0 else 10
    index = index if zero_based else max(index, 1) - 1
    return items[index * size:(index + 1) * size]


def sort_products(ps, sort):
    # sort as ProductListActivity sends it: 0 default, 1 comments, 2 newest, 3 sales, 4 price down, 5 price up
    keys = {1: lambda p: -len(comments_of(p["ID"])), 2: lambda p: -p["ID"], 3: lambda p: -p["Sales"],
            4: lambda p: -p["Price"], 5: lambda p: p["Price"]}
    return sorted(ps, key=keys[sort]) if sort in keys else list(ps)


def search_products(words):
    words = [w for w in re.split(r"\s+", words.strip()) if w]
    out = []
    for p in D["products"]:
        brand = next((b["Name"] for b in D["brands"] if b["ID"] == p["Brand"]), "")
        series = next((s["Name"] for s in D["series"] if s["ID"] == p["Series"]), "")
        hay = " ".join([p["Name"], brand, series] + [v for _, v in p["Attrs"]])
        if all(w.lower() in hay.lower() for w in words):
            out.append(p)
    return out


def price_of(url):
    # a home entry that links a product carries its price
    return "%.2f" % D["pro"][int(url)]["Price"] if url.isdigit() and int(url) in D["pro"] else ""


@route("BtCApi/Home/GetHomePageImg")
def r_home(r):
    # pro_SeriesId is what startWhere reads as the kind of link: 0 product, 1 brand list, 2 series list, 3 web page
    return env([dict(ID=b["ID"], Name=b["Name"], Url=b["Url"], Pic=b["Pic"], adv_BlockID=b["Block"], SortNo=i,
                     StartTime=now(delta=-86400), EndTime=now(delta=30 * 86400), CreateTime=now(), State=1,
                     BackgroudColor="#ffffff", BackgroundImage="", IsRepeat=False, ExtField=price_of(b["Url"]), pro_SeriesId=b.get("Kind", 0),
                     listAtivityName=[]) for i, b in enumerate(D["home_banners"])])


@route("BtCApi/Home/GethomeProductByhot")
def r_home_hot(r):
    sids = r.ids("seriesid")
    ps = [p for p in D["products"] if not sids or sids == [0] or p["Series"] in sids or p["Brand"] in sids]
    ps = sort_products(ps, 3)
    return env([dict(ProductId=p["ID"], ProductName=p["Name"], Pic=pic(p), SeriesID=p["Series"], BrandID=p["Brand"],
                     ActivityMoney="%.2f" % p["Price"], Quantity=p["Stock"], RestrictDay=0, RestrictNum=p["Limit"],
                     usr_LevelID=0, ObjectID=p["ID"], activityTitle=activity_names(p))
                for p in page(ps, r.i("pageindex"), r.i("pagesize"))])


def seckill_items():
    out = []
    for k in D["seckill"]:
        p = D["pro"][k["Product"]]
        start = datetime.now().replace(minute=0, second=0, microsecond=0)
        out.append(dict(Id=k["Id"], Pro_ProductId=p["ID"], Price=k["Price"], OdrPrice=p["Price"], ProductName=p["Name"],
                        imgUrl=pic(p), Num=k["Num"], LimitNum=k["LimitNum"], IsRemind=0, RemindID=0, state=1,
                        StarTime=start.strftime("%Y-%m-%d %H:%M:%S"), CurrTime=now(),
                        EndTime=(start + timedelta(hours=k["Hours"])).strftime("%Y-%m-%d %H:%M:%S")))
    return out


@route("BtCApi/Home/SeckillList")
def r_seckill(r):
    items = seckill_items()
    if not items:
        return env([])
    return env([dict(Type="A", AppSeckill=dict(Id=1, StarTime=items[0]["StarTime"], EndTime=items[0]["EndTime"], state=1,
                                               Remarks="限时秒杀", AppSeckillProList=items))])


def series_item(s):
    brands = [b for b in D["brands"] if b["ID"] in s["Brands"]]
    return dict(TypeName=s["Name"], Url=str(s["ID"]),
                TypeData=[dict(Name=b["Name"], Url=str(b["ID"]), img=b["Pic"]) for b in brands])


@route("BtCApi/List/GetSeriesList")
def r_series(r):
    return env(dict(Advertisement=None, item_data=[series_item(s) for s in D["series"]]))


@route("BtCApi/List/GetSeriesListALL")
def r_series_all(r):
    pid = r.i("ParentID")
    s = next((x for x in D["series"] if x["ID"] == pid), None)
    brands = [b for b in D["brands"] if s is None or b["ID"] in s["Brands"]]
    return env(dict(Advertisement=None, item_data=[dict(TypeName=b["Name"], Url=str(b["ID"]), TypeData=b["Pic"])
                                                   for b in brands]))


@route("BtCApi/List/GetProListWhere")
def r_prolist(r):
    ps = D["products"]
    if r.i("ParentID"):
        ps = [p for p in ps if p["Series"] == r.i("ParentID")]
    if [b for b in r.ids("brand") if b]:   # brand 0 (a category tile) = any brand
        ps = [p for p in ps if p["Brand"] in r.ids("brand")]
    for w in [w for w in r.s("strWhere").split(",") if w.strip() not in ("", "0")]:   # "0" = no choice in that row
        ps = [p for p in ps if w in [v for _, v in p["Attrs"]] or w == str(p["Brand"])]
    ps = sort_products(ps, r.i("sort"))
    return env(dict(wine_classify=None, Prolist=[list_item(p) for p in page(ps, r.i("PageIndex"), r.i("PageSize"))]))


@route("BtCApi/Search/GetSearch")
def r_search(r):
    ps = sort_products(search_products(r.s("str")), r.i("sort"))
    return env(dict(wine_classify=None, Prolist=[list_item(p) for p in page(ps, r.i("pageindex"), r.i("pagesize"))]))


@route("BtCApi/Search/GetSearchStr")
def r_suggest(r):
    return env([dict(ID=p["ID"], Keyword=p["Name"], PinYin="", ProductNo=p["ID"], Type=1, State="1", CreateDate=now(),
                     SearchNo=p["Sales"], pro_productID=str(p["ID"]), time=now())
                for p in search_products(r.s("str"))[:10]])


@route("BtCApi/Search/GetHotWords")
def r_hotwords(r):
    return env([dict(id=i + 1, HotWords=w, CreateTime=now(), is_use=1, wtype=0, sort=i) for i, w in enumerate(D["hot_words"])])


def word_json(w):
    return dict(ID=w["ID"], ProductID=w["ProductID"], GJWord=w["GJWord"], Title=w["Title"], PicUrl=w["PicUrl"],
                WordType=w["WordType"], State=1, CreateTime=w["CreateTime"], StartTime=None, ExpireTime=None, Remark=None)


@route("BtCApi/Item/SearchOrAddWord")
def r_word(r):
    key = (r.i("inputId"), r.s("wordtype") or "1")
    w = next((x for x in S["words"].values() if (x["ProductID"], x["WordType"]) == key), None)
    if w is None:
        p = pro(key[0])
        title = p["Name"] if p and key[1] == "1" else next((x["Title"] for x in D["pages"] if x["ID"] == key[0]), "")
        w = dict(ID=nid("word"), ProductID=key[0], WordType=key[1], Title=title, PicUrl=pic(p) if p else "",
                 GJWord="¥%s¥" % secrets.token_hex(4).upper(), CreateTime=now(), uses=[])
        S["words"][w["GJWord"]] = w
    return env(w["GJWord"], "成功")


@route("BtCApi/Home/GetPAIDByWord")
def r_word_find(r):
    word = r.s("word").strip()
    w = S["words"].get(word) or next((x for k, x in S["words"].items() if k in word), None)
    return env(word_json(w)) if w else fail("口令不存在")


@route("BtCApi/Item/recordWordUsedHistory")
def r_word_used(r):
    w = S["words"].get(r.s("word").strip())
    if w is None:
        return fail("口令不存在")
    w["uses"].append((r.i("userId"), now()))
    return env(True)


@route("BtCApi/Activity/LoadH5Page")
def r_h5(r):
    pid = r.i("id") or int((re.findall(r"(\d+)$", r.path) or ["0"])[0])
    pg = next((x for x in D["pages"] if x["ID"] == pid), None)
    if pg is None:
        return fail("页面不存在")
    return env(dict(pg, Content=pg["Description"], CreateTime=now(), StartTime=now(delta=-86400), EndTime=now(delta=30 * 86400),
                    State=1, ExtField=None, IsRepeat=False))


@route("SeR/GetSearcTiJiao")
def r_filter(r):
    """Legacy filter popup: info = {"<row>_<n>": [info_bean]}, rows numbered from 1."""
    sid, bid = r.i("c_no"), r.i("brandid")
    ps = [p for p in D["products"] if (not sid or p["Series"] == sid) and (not bid or p["Brand"] == bid)]
    rows = {"品牌": [(b["ID"], b["Name"]) for b in D["brands"] if any(p["Brand"] == b["ID"] for p in ps)]}
    for p in ps:
        for k, v in p["Attrs"]:
            vals = rows.setdefault(k, [])
            if all(v != x[1] for x in vals):
                vals.append((len(vals) + 1, v))
    info = {"%s_%d" % (k, n + 1): [dict(id=i, name=v, typename=k, info="", c_no=str(sid)) for i, v in vals]
            for n, (k, vals) in enumerate(rows.items())}
    return {"state": 1, "info": info}


# ---------------------------------------------------------------- product detail, comments, stock
def user_voucher_view(v):
    return dict(ID=v["VID"], VID=v["VID"], VouchersID=v["VouchersID"], Name=v["Name"], Value=v["Value"], LimitMoney=v["LimitMoney"],
                StartTime=v["StartTime"], EndTime=v["EndTime"], BeginDate=v["StartTime"], EndDate=v["EndTime"],
                TypeId=1, State=2 if v["Used"] else 1, CreateTime=v["StartTime"], UserID=v["UserID"])


def give_voucher(u, vt, source):
    v = dict(VID=nid("vid"), VouchersID=vt["ID"], Name=vt["Name"], Value=float(vt["Value"]), LimitMoney=float(vt["LimitMoney"]),
             StartTime=now(), EndTime=now(delta=vt["Days"] * 86400), Used=False, UserID=u["ID"], Source=source)
    u["vouchers"].append(v)
    return v


@route("BtCApi/Item/GetProduct")
def r_product(r):
    p = pro(r.s("Id"))
    if p is None:
        return fail("商品不存在")
    u = r.user(required=False)
    cs = comments_of(p["ID"])
    coll = bool(u and p["ID"] in u["coll"])
    group = next((g for g in D["groups"] if p["ID"] in g), [])
    vouchers = []
    for vt in D["vouchers"]:
        if p["ID"] in vt["Products"]:
            got = sum(1 for v in (u["vouchers"] if u else []) if v["VouchersID"] == vt["ID"])
            vouchers.append(dict(TypeID=vt["ID"], VID=vt["ID"], Name=vt["Name"], Value=vt["Value"], LimitMoney=vt["LimitMoney"],
                                 BeginDate=now("%Y-%m-%d"), EndDate=now("%Y-%m-%d", vt["Days"] * 86400), Quantity=1,
                                 UserPrice=0, BottleNo=0, Source="", State=1, UserID=u["ID"] if u else 0,
                                 LimitQuantityNum=1, UnReceiveCount=0 if got else 1, OrderProUserPriceUpdown=0,
                                 OrderProBottleUpDown=0))
    sk = next((k for k in seckill_items() if k["Pro_ProductId"] == p["ID"]), None)
    intro = "<p>%s</p><ul>%s</ul>" % (p["Name"], "".join("<li>%s：%s</li>" % tuple(a) for a in p["Attrs"]))
    return env(dict(Id=p["ID"], ProductName=p["Name"], Pic=pic(p), APPPrice=p["Price"], Price=p["Price"],
                    MarketPrice=p["MarketPrice"], InventoryNo=p["Stock"], SaleQuantity=p["Sales"], ClickNo=p["Sales"] * 3,
                    listpic=[dict(id=i + 1, productid=p["ID"], Pic="p%d_%d.jpg" % (p["ID"], i), SortNo=i, state=1) for i in range(3)],
                    VideoUrl="", APPIntro=intro, Intro=intro, Explain=p.get("Explain", ""), BagExplain="", Mark="", MRemark="",
                    Description=intro, Keywords=p["Name"], ProductTags=p.get("Tags", ""), GoodsID=str(p["ID"]), Tag=p.get("Tags", ""),
                    ListAttr=[dict(AttrTitle="商品编号", AttrVal=str(p["ID"]))] + [dict(AttrTitle=k, AttrVal=v) for k, v in p["Attrs"]],
                    ProductGroup=[dict(Id=g, Name=D["pro"][g]["Name"]) for g in group],
                    listActivity=[dict(activityTitle=p["Activity"], activityType="1", PromotionRemark=p["Activity"], ProductId=p["ID"],
                                       ObjectID=p["ID"], IsDefault=1, Quantity=0, RestrictDay=0, RestrictNum=p["Limit"],
                                       usr_LevelID=0, GiftType=p.get("ActivityType", ""), ActivityMoney="", Pic_4="", productName=p["Name"])]
                    if p.get("Activity") else [],
                    Vouchers=vouchers, ProSeckillInfo=sk, IsCollection=coll, collection=coll, IsShowCollect=True, IsBill=True,
                    SumComment=len(cs), Score=5, DescriptionScore=round(sum(c["DescriptionScore"] for c in cs) / len(cs), 1) if cs else 5.0,
                    pro_SeriesID=p["Series"], pro_SeriesID_Area=p["Series"], pro_SeriesID_AreaChild=p["Brand"],
                    pro_CollectTypeID=0, PamaId=0, State=1, CreateTime=now(), SortNo=0, ProvinceId=r.i("ProvinceId"),
                    Btb_Sop_ShopsId=p.get("Shop", 0), UserID=u["ID"] if u else 0, Source="", Material="", ExtField=""))


@route("BtCApi/Item/IsStockProvince")
def r_stock(r):
    p = pro(r.s("proid"))
    pv = next((x for x in D["areas"] if x["ID"] == r.i("provinceid")), None)
    return env(bool(p and p["Stock"] > 0 and pv and not pv.get("NoDelivery")))


@route("BtCApi/Item/GetProductCount")
def r_comment_sum(r):
    cs = comments_of(r.i("proid"))
    return env(dict(Count=len(cs), ImgCount=sum(1 for c in cs if c["pics"]),
                    Score=[dict(DescriptionScore=s, Counts=sum(1 for c in cs if c["DescriptionScore"] == s)) for s in range(6)]))


def comment_json(c):
    return dict(ID=c["ID"], DescriptionScore=c["DescriptionScore"], IsAnonymous=c["anon"], CommentCount=0,
                CommentPicCount=len(c["pics"]), CreateTime=c["time"], OdrCreateTime=c["time"], Fac_Pic=c["face"],
                Usr_NiceName=c["nick"], Content=c["content"], Impressions=c["content"], Odr_OrderProductID=c["line"], Usr_LeveName="普通会员",
                Pro_ProductID=c["pid"], Usr_UserID=c["uid"], State=1, listReply=[],
                listPic=[dict(ProductUserCommentID=c["ID"], pic=x) for x in c["pics"]])


@route("BtCApi/Item/GetComment")
def r_comments(r):
    band = {1: (4, 5), 2: (2, 3), 3: (0, 1)}.get(r.i("score"), (0, 5))
    cs = [c for c in comments_of(r.i("proid")) if band[0] <= c["DescriptionScore"] <= band[1]]
    return env([comment_json(c) for c in page(cs, r.i("pageindex"), r.i("pagesize"))])


@route("BtCApi/Item/GetCommentImg")
def r_comments_img(r):
    cs = [c for c in comments_of(r.i("proid")) if c["pics"]]
    return env([comment_json(c) for c in page(cs, r.i("pageindex"), r.i("pagesize"))])


@route("BtCApi/User/Get_coupon")
def r_get_coupon(r):
    u = r.user()
    vt = D["voucher"].get(r.i("amt_VouchersID"))
    if vt is None:
        return fail("优惠券不存在")
    if any(v["VouchersID"] == vt["ID"] for v in u["vouchers"]):
        return fail("您已领取过该优惠券")
    give_voucher(u, vt, "product")
    return env(None, "领券成功")


@route("BtCApi/ShopCar/GetUpBuyGiftList")
def r_upbuy_list(r):
    pid = r.i("ProID")
    out = []
    for ub in D["upbuy"]:
        if ub["Main"] == pid and (not r.i("ActivityId") or r.i("ActivityId") == ub["ID"]):
            p = D["pro"][ub["Product"]]
            out.append(dict(ID=ub["ID"], App_UpBuyID=ub["ID"], App_UpBuyProductID=ub["Main"], Pro_ProductID=p["ID"], Name=p["Name"],
                            Pic=pic(p), OnPrice=p["Price"], GiftUpPrice=ub["GiftUpPrice"], GiftNum=ub["GiftNum"],
                            StockNum=p["Stock"], isPro=False, isSelect=False, State=1, CreateTime=now()))
    return env(out)


@route("BtCApi/ShopCar/GetEveryoneBuy")
def r_everyone(r):
    return env([dict(ID=p["ID"], Name=p["Name"], Pic=pic(p), Money=p["Price"]) for p in sort_products(D["products"], 3)[:6]])


# ---------------------------------------------------------------- favourites and footprints
def add_coll(u, pid):
    if pid not in u["coll"] and pro(pid):
        u["coll"][pid] = (nid("coll"), now())


@route("BtCApi/User/AddCollection")
def r_coll_add(r):
    u = r.user()
    p = pro(r.s("Proid"))
    if p is None:
        return env(False, "商品不存在", FAIL)
    if p["ID"] in u["coll"]:
        return env(True, "您已关注")
    add_coll(u, p["ID"])
    return env(True, "关注成功")


@route("BtCApi/User/CancelCollection")
def r_coll_cancel(r):
    u = r.user()
    u["coll"].pop(r.i("Proid"), None)
    return env(True, "取消关注成功")


@route("BtCApi/User/DelUsrCollection")
def r_coll_del(r):
    """CollectionActivity sends the favourites' CollectionIDs as Ids."""
    u = r.user()
    ids = r.ids("Ids")
    for pid in [pid for pid, (cid, t) in u["coll"].items() if cid in ids]:
        u["coll"].pop(pid, None)
    return env("", "删除成功")


@route("BtCApi/User/AddCollections")
def r_coll_many(r):
    u = r.user()
    for pid in r.ids("Ids"):
        add_coll(u, pid)
    return env(True, "关注成功")


@route("BtCApi/User/GetCollectionList")
def r_coll_list(r):
    u = r.user()
    rows = sorted(u["coll"].items(), key=lambda kv: kv[1][1], reverse=True)
    return env([dict(CollectionID=cid, Proid=pid, UserID=u["ID"], ProductName=D["pro"][pid]["Name"], Pic=pic(D["pro"][pid]),
                     Price=D["pro"][pid]["Price"], State=1, PamaId=0, ClientType=1)
                for pid, (cid, t) in page(rows, r.i("PageIndex"), r.i("PageSize"))])


@route("BtCApi/User/AddHistroryProduct")
def r_foot_add(r):
    u = r.user()
    for pid in r.ids("Ids"):
        if pro(pid):
            u["foot"] = [f for f in u["foot"] if f[0] != pid]
            u["foot"].insert(0, (pid, now()))
    return env(True, "成功")


@route("BtCApi/User/GetHistroryViews")
def r_foot_list(r):
    u = r.user()
    out = []
    for pid, t in page(u["foot"], r.i("PageIndex"), r.i("PageSize")):
        p = D["pro"][pid]
        out.append(dict(Id=pid, ProductName=p["Name"], Pic=pic(p), Price=p["Price"], APPPrice=p["Price"], MarketPrice=p["MarketPrice"],
                        CreateTime=t, State=1, IsCollection=pid in u["coll"], InventoryNo=p["Stock"], SaleQuantity=p["Sales"],
                        SumComment=len(comments_of(pid)), DescriptionScore=5.0, BagExplain="", Explain="", APPIntro="",
                        IsBill=True, ClickNo=0, pro_SeriesID_Area=p["Series"], ProvinceId=0, Btb_Sop_ShopsId=p.get("Shop", 0),
                        Score=5, UserID=u["ID"], listActivity=[]))
    return env(out)


# ---------------------------------------------------------------- retail cart
def line_price(ln):
    if ln["Type"] == 1:
        ub = next((x for x in D["upbuy"] if x["ID"] == ln["TypeProId"]), None)
        if ub:
            return ub["GiftUpPrice"]
    return D["pro"][ln["ID"]]["Price"]


def cart_count(u):
    return sum(ln["Quantity"] for ln in u["cart"])


def full_cut(total):
    fc = D.get("full_cut") or {}
    return float(fc["minus"]) if fc and total >= fc["over"] else 0.0


def cart_line_json(ln, with_flag=True):
    p = D["pro"][ln["ID"]]
    price = line_price(ln)
    d = dict(ID=p["ID"], Quantity=ln["Quantity"], Name=p["Name"], Price=p["Price"], UserPrice=price, Pic=pic(p),
             Total=money(price * ln["Quantity"]), Type=ln["Type"], TypeProId=ln["TypeProId"], TypeMainProId=ln["TypeMainProId"],
             JJGActivityId=ln["TypeProId"] if ln["Type"] == 1 else next((ub["ID"] for ub in D["upbuy"] if ub["Main"] == p["ID"]), 0), InventoryNo=p["Stock"], LimitNum=p["Limit"] or -999,
             Intro=p.get("Activity", ""), Gift=[], MGift=[],
             ActivityType=[dict(ActivityType=1, ActivityName=p["Activity"])] if p.get("Activity") else [])
    if with_flag:
        d.update(isCheckToCart=ln["Checked"], CheckProID=None, isPC="0", ActivityJson="")
    return d


@route("BtCApi/ShopCar/AddCart")
def r_cart_add(r):
    u = r.user()
    p = pro(r.s("ProductID"))
    if p is None:
        return env(cart_count(u), "商品不存在", FAIL)
    t, tpid, tmain = r.i("Type"), r.i("TypeProId"), r.i("TypeMainProId")
    qty = r.i("Quantity")
    if r.i("BuyType") == 1:     # buy now: settle this product only, the cart stays as it is
        if p["Stock"] <= 0:
            return env(cart_count(u), "商品库存不足", FAIL)
        if p["Limit"] and qty > p["Limit"]:
            return env(cart_count(u), "该商品限购%d件" % p["Limit"], FAIL)
        q = max(1, min(qty, p["Stock"]))
        u["buynow"] = dict(ID=p["ID"], Quantity=q, Checked=True, Type=0, TypeProId=0, TypeMainProId=0)
        return env(cart_count(u), "成功")
    u["buynow"] = None
    ln = next((x for x in u["cart"] if (x["ID"], x["Type"], x["TypeProId"]) == (p["ID"], t, tpid)), None)
    q = (ln["Quantity"] if ln else 0) + qty if r.b("Increase") else qty
    if q <= 0:
        if ln and not r.b("Increase"):
            u["cart"].remove(ln)
            return env(cart_count(u), "删除成功")
        return env(cart_count(u), "数量不能小于1", FAIL)
    if q > p["Stock"]:
        return env(cart_count(u), "商品库存不足", FAIL)
    if p["Limit"] and q > p["Limit"]:
        return env(cart_count(u), "该商品限购%d件" % p["Limit"], FAIL)
    if ln is None:
        ln = dict(ID=p["ID"], Quantity=0, Checked=True, Type=t, TypeProId=tpid, TypeMainProId=tmain)
        u["cart"].append(ln)
    ln["Quantity"] = q
    return env(cart_count(u), "加入购物车成功")


@route("BtCApi/ShopCar/Cart")
def r_cart(r):
    u = r.user()
    u["buynow"] = None      # back on the cart screen: checkout settles the checked lines again
    lines = [cart_line_json(ln) for ln in u["cart"]]
    total = money(sum(line_price(ln) * ln["Quantity"] for ln in u["cart"] if ln["Checked"]))
    cut = full_cut(total)
    return env(dict(check="1" if u["cart"] and all(ln["Checked"] for ln in u["cart"]) else "0", Total=money(total - cut),
                    Manjian=cut, Quantity=sum(ln["Quantity"] for ln in u["cart"] if ln["Checked"]), CartInfo=lines))


@route("BtCApi/ShopCar/CartCount")
def r_cart_count(r):
    try:
        return env(cart_count(r.user()))
    except NotSignedIn:     # a signed-out caller has an empty cart
        return env(0)


@route("BtCApi/ShopCar/CheckPro")
def r_cart_check(r):
    u = r.user()
    pid, on = r.i("ProID"), r.i("State") == 1
    for ln in u["cart"]:
        if pid == 0 or ln["ID"] == pid:
            ln["Checked"] = on
    return env(cart_count(u))


@route("BtCApi/ShopCar/RemoveCheck")
def r_cart_rm_checked(r):
    u = r.user()
    u["cart"] = [ln for ln in u["cart"] if not ln["Checked"]]
    return env("", "删除成功")


@route("BtCApi/ShopCar/RemoveProID")
def r_cart_rm(r):
    u = r.user()
    ids = set(r.ids("ids")) | ({r.i("ProID")} if r.i("ProID") else set())
    if r.i("Type") == 1 and r.i("TypeProId") and not ids:
        u["cart"] = [ln for ln in u["cart"] if not (ln["Type"] == 1 and ln["TypeProId"] == r.i("TypeProId"))]
    else:
        u["cart"] = [ln for ln in u["cart"] if ln["ID"] not in ids]
    return env("", "删除成功")


# ---------------------------------------------------------------- checkout
def settle_lines(u):
    return [u["buynow"]] if u.get("buynow") else [ln for ln in u["cart"] if ln["Checked"]]


def freight(county_id, goods, baoyou):
    t = D["county"].get(county_id)
    if t and t[0].get("NoDelivery"):
        return None
    if baoyou or goods >= D["freight"]["free_over"] or goods <= 0:
        return 0.0
    return float(t[0]["Fee"] if t else D["freight"]["default_fee"])


def settle(u):
    lines = settle_lines(u)
    goods = money(sum(line_price(ln) * ln["Quantity"] for ln in lines))
    return lines, goods, full_cut(goods)


@route("BtCApi/ShopCar/Settlement")
def r_settlement(r):
    u = r.user()
    lines, goods, cut = settle(u)
    if not lines:
        return fail("请选择要结算的商品")
    addrs = sorted_addrs(u)
    a = addrs[0] if addrs else None
    fee = freight(a["CountyID"], goods - cut, 0) if a else 0.0
    vouchers = [v for v in live_vouchers(u) if v["LimitMoney"] <= goods]
    pros = []
    for ln in lines:
        d = cart_line_json(ln, with_flag=False)
        d.update(typeFlag=0, AfterSale=0, commentstate=0, OrderProductid=0)
        pros.append(d)
    return env(dict(proList=pros, sumMoney=goods, yunfei=fee or 0.0, Manjian=cut, FuMoney=money(goods - cut + (fee or 0)),
                    ZhekouMoney=0.0, zhekou=0.0, hongbao=u["Balance"], jifen=u["Points"], Baoyou=0, zaixianzhifu=False,
                    IspProhibit=fee is None, AddrID=a["ID"] if a else 0, UserName=u["NickName"], Gift=[],
                    addList=[dict(ID=x["ID"], Name=x["Consignee"], Mob=x["Mob"],
                                  Add=(area_text(x["CountyID"]) + " " + x["Addr"]).strip(),
                                  rgn_ProvinceID=D["county"][x["CountyID"]][0]["ID"] if x["CountyID"] in D["county"] else 0,
                                  rgn_CityID=D["county"][x["CountyID"]][1]["ID"] if x["CountyID"] in D["county"] else 0,
                                  rgn_CountyID=x["CountyID"], isdefault=x["DefaultAddr"]) for x in addrs],
                    UserVoucherList=[dict(VID=v["VID"], VouchersID=v["VouchersID"], Name=v["Name"], Value=v["Value"],
                                          LimitMoney=v["LimitMoney"], EndTime=v["EndTime"], isSelect=False) for v in vouchers]))


@route("BtCApi/ShopCar/GetYunFei")
def r_freight(r):
    j = r.json if isinstance(r.json, dict) else {}
    jl = {k.lower(): v for k, v in j.items()}
    fee = freight(int(jl.get("countyid") or 0), float(jl.get("sumpromoney") or 0), int(jl.get("isbaoyou") or 0))
    if fee is None:
        return env(0.0, D["freight"]["undeliverable_msg"], 29997)
    return env(fee)


@route("BtCApi/ShopCar/GetInvoicelist")
def r_invoices(r):
    u = S["users"].get(r.i("UserID"))
    return env([dict(i, UserID=u["ID"]) for i in u["invoices"]] if u else [])


def order_total(o):
    return money(o["ProMoney"] + o["Freight"] - o["Manjian"] - o["VMoney"] - o["Jifen"] / 100.0 - o["Hongbao"])


@route("BtCApi/ShopCar/PostOrder")
def r_post_order(r):
    u = r.user()
    lines, goods, cut = settle(u)
    if not lines:
        return fail("请选择要结算的商品")
    a = next((x for x in u["addrs"] if x["ID"] == r.i("AddrID")), None)
    if a is None:
        return fail("请选择收货地址")
    fee = freight(a["CountyID"], goods - cut, 0)
    if fee is None:
        return fail(D["freight"]["undeliverable_msg"], 29997)
    for ln in lines:
        p = D["pro"][ln["ID"]]
        if ln["Quantity"] > p["Stock"]:
            return fail("%s库存不足" % p["Name"])
    v = None
    if r.i("VID") > 0:
        v = next((x for x in live_vouchers(u) if x["VID"] == r.i("VID")), None)
        if v is None or v["LimitMoney"] > goods:
            return fail("优惠券不可用")
    jifen, hongbao = r.i("Jifen"), r.f("hongbao")
    if jifen < 0 or jifen > u["Points"]:
        return fail("积分不足")
    if hongbao < 0 or hongbao > u["Balance"]:
        return fail("余额不足")
    pay = r.i("PayType") or 4
    o = dict(OrderID=nid("order"), UserID=u["ID"], Number=now("%Y%m%d%H%M%S") + "%04d" % random.randint(0, 9999),
             State=0, PayState=0, payWay=pay, CreateTime=now(), ProMoney=goods, Freight=fee, Manjian=cut,
             VMoney=v["Value"] if v else 0.0, VID=v["VID"] if v else 0, Jifen=jifen, Hongbao=hongbao, deleted=False,
             addr=dict(addr_json(a)), Intro=r.s("toggle"), InvoiceTitle=r.s("InvoiceTitle"), InvoiceType=r.s("InvoiceType"),
             InvoiceNumber=r.s("InvoiceNumber"), InvoiceContent=r.s("InvoiceDetail"), Cps=r.s("Cps_Userid"),
             history=[(now(), "订单已提交")], lines=[])
    total = max(order_total(o), 0.0)
    gap = money(total - r.f("SumMoney"))
    if r.s("SumMoney") and 0 < gap < 1 and hongbao + gap <= u["Balance"]:   # the app sends the balance used as an int
        o["Hongbao"] = hongbao = money(hongbao + gap)
        total = max(order_total(o), 0.0)
    if r.s("SumMoney") and abs(r.f("SumMoney") - total) >= 0.005:
        log("PostOrder: client SumMoney %s, server total %.2f" % (r.s("SumMoney"), total))
        return fail("订单金额已变化，请重新提交")
    o["SumMoney"] = total
    for ln in lines:
        p = D["pro"][ln["ID"]]
        o["lines"].append(dict(OrderProductid=nid("line"), ProductID=p["ID"], ProductName=p["Name"], Pic=pic(p),
                               Quantity=ln["Quantity"], Price=line_price(ln), Type=ln["Type"], AfterSale=0, commentstate=0))
        p["Stock"] -= ln["Quantity"]
        p["Sales"] += ln["Quantity"]
    if v:
        v["Used"] = True
    if jifen:
        add_points(u, -jifen, "订单%s抵扣" % o["Number"], 1, o["Number"])
    if hongbao:
        add_balance(u, -hongbao, "订单%s抵扣" % o["Number"])
    if o["InvoiceTitle"] and not any(i["InvoiceTitle"] == o["InvoiceTitle"] for i in u["invoices"]):
        u["invoices"].append(dict(ID=len(u["invoices"]) + 1, InvoiceTitle=o["InvoiceTitle"], InvoiceType=o["InvoiceType"],
                                  Tax_Number=o["InvoiceNumber"]))
    if u.get("buynow"):
        u["buynow"] = None
    else:
        u["cart"] = [ln for ln in u["cart"] if not ln["Checked"]]
    S["orders"][o["OrderID"]] = o
    add_msg(u, "订单已提交", "您的订单%s已提交" % o["Number"], order=o)
    return env(dict(IsSucess=True, OrderID=str(o["OrderID"]), Number=o["Number"], Pay=str(pay), SumMoney="%.2f" % total), "提交成功")


def find_order(u, num=None, oid=None):
    for o in S["orders"].values():
        if o["UserID"] == u["ID"] and not o["deleted"] and (o["Number"] == num or (oid and o["OrderID"] == oid)):
            return o
    return None


def order_by_number(num):
    return next((o for o in list(S["orders"].values()) + list(S["btb_orders"].values()) if o["Number"] == num), None)


@route("BtCApi/AliPay/Alipay")
def r_alipay(r):
    o = order_by_number(r.s("Number"))
    if o is None or o["PayState"]:
        return fail("订单不存在或已支付")
    o["payWay"] = 4
    return env("app_id=local&biz_content=%s&method=alipay.trade.app.pay&out_trade_no=%s&total_amount=%.2f"
               % (json.dumps({"subject": "订单" + o["Number"]}, ensure_ascii=False), o["Number"], o["SumMoney"]))


@route("BtCApi/WeiXinPay/AddWeiXinOrder")
def r_wxpay(r):
    o = order_by_number(r.s("order_no"))
    if o is None or o["PayState"]:
        return fail("订单不存在或已支付")
    o["payWay"] = 28
    ts = str(int(time.time()))
    nonce = secrets.token_hex(8)
    return env(json.dumps(dict(appid="wxlocal", partnerid="local", prepayid="wx" + o["Number"], noncestr=nonce,
                               timestamp=ts, sign=md5(o["Number"] + nonce + ts).upper())))


# ---------------------------------------------------------------- orders
def bucket(o):
    """Tab of an order: 0 to pay, 1 to ship, 2 to receive, 3 to review, None other."""
    if o["State"] == 0 and o["PayState"] == 0:
        return 1 if o["payWay"] == 1 else 0
    if o["State"] in (0, 1):
        return 1
    return {2: 2, 3: 3}.get(o["State"])


def line_json(o, ln):
    return dict(OrderProductid=ln["OrderProductid"], ProductID=ln["ProductID"], ProductName=ln["ProductName"], Pic=ln["Pic"],
                Quantity=ln["Quantity"], Price=ln["Price"], State=o["State"], AfterSale=ln["AfterSale"],
                commentstate=ln["commentstate"])


@route("BtCApi/Order/GetUserOrderList")
def r_orders(r):
    u = r.user()
    st = r.i("State", default=-1)
    os_ = [o for o in S["orders"].values() if o["UserID"] == u["ID"] and not o["deleted"] and (st == -1 or bucket(o) == st)]
    os_.sort(key=lambda o: -o["OrderID"])
    return env(dict(Total=len(os_), OrderList=[dict(OrderID=o["OrderID"], Number=o["Number"], State=o["State"], PayState=o["PayState"],
                                                    payWay=o["payWay"], SumMoney=o["SumMoney"], CreateTime=o["CreateTime"],
                                                    OrderPro=[line_json(o, ln) for ln in o["lines"] if ln["Type"] != 1])
                                               for o in page(os_, r.i("PageIndex"), r.i("PageSize"))]))


PAY_NAMES = {1: "货到付款", 4: "支付宝", 28: "微信支付"}


@route("BtCApi/Order/OrderDetail")
def r_order(r):
    u = r.user()
    o = find_order(u, oid=r.i("OrderID"))
    if o is None:
        return fail("订单不存在")
    a = o["addr"]
    disc = []
    for money_, dtype, intro in ((o["Manjian"], 1, "满减"), (o["VMoney"], 2, "优惠券"), (o["Jifen"] / 100.0, 3, "积分抵扣"),
                                 (o["Hongbao"], 4, "余额抵扣")):
        if money_:
            disc.append(dict(ID=len(disc) + 1, odr_OrderID=o["OrderID"], Money=money(money_), DType=dtype, State=1,
                             CreateTime=o["CreateTime"], ExtField="", Intro=intro))
    return env(dict(number=o["Number"], State=o["State"], PayState=o["PayState"], PayName=PAY_NAMES.get(o["payWay"], "在线支付"),
                    CreateTime=o["CreateTime"], name=a["Consignee"], Mob=a["Mob"], Adrress=(a["MyArea"] + " " + a["Addr"]).strip(),
                    SumMoney=money(o["SumMoney"] - o["Freight"]), Freight=o["Freight"], ProMoney=o["ProMoney"], Intro=o["Intro"],  # the app adds Freight
                    InvoiceState=1 if o["InvoiceTitle"] else 0, InvoiceTitle=o["InvoiceTitle"], InvoiceContent=o["InvoiceContent"],
                    orderPro=[line_json(o, ln) for ln in o["lines"] if ln["Type"] != 1],
                    ProductJJG=[dict(ID=ln["OrderProductid"], Pic=ln["Pic"], Name=ln["ProductName"], OrderProductid=ln["OrderProductid"],
                                     pro_ProductID=ln["ProductID"], Quantity=ln["Quantity"], Price=ln["Price"],
                                     AfterSale=ln["AfterSale"], commentstate=ln["commentstate"]) for ln in o["lines"] if ln["Type"] == 1],
                    OrderDiscount=disc, OrderProductGift=[], OrderProductFullGift=[], OrderInvoiceList=[]))


def refund(u, o):
    if o["VID"]:
        for v in u["vouchers"]:
            if v["VID"] == o["VID"]:
                v["Used"] = False
    if o["Jifen"]:
        add_points(u, o["Jifen"], "订单%s取消退回" % o["Number"], 2, o["Number"])
    paid = o["Hongbao"] + (o["SumMoney"] if o["PayState"] else 0)
    if paid:
        add_balance(u, paid, "订单%s取消退款" % o["Number"])
    for ln in o["lines"]:
        p = D["pro"].get(ln["ProductID"])
        if p:
            p["Stock"] += ln["Quantity"]
            p["Sales"] -= ln["Quantity"]


@route("BtCApi/Order/Cancel")
def r_order_cancel(r):
    u = r.user()
    o = find_order(u, oid=r.i("OrderID"))
    if o is None:
        return fail("订单不存在")
    if o["State"] not in (0, 1):
        return fail("该订单不能取消")
    refund(u, o)
    o["State"] = 8
    o["history"].append((now(), "订单已取消"))
    add_msg(u, "订单已取消", "您的订单%s已取消" % o["Number"], order=o)
    return env(None, "订单取消成功")


@route("BtCApi/Order/Confirm")
def r_order_confirm(r):
    u = r.user()
    o = find_order(u, oid=r.i("OrderID"))
    if o is None:
        return fail("订单不存在")
    if o["State"] != 2:
        return fail("该订单不能确认收货")
    o["State"] = 3
    o["history"].append((now(), "已签收"))
    add_points(u, int(o["SumMoney"]), "订单%s确认收货赠送" % o["Number"], 0, o["Number"])
    return env(None, "订单确认成功")


@route("BtCApi/Order/Del")
def r_order_del(r):
    u = r.user()
    o = find_order(u, oid=r.i("OrderID"))
    if o is None:
        return fail("订单不存在")
    if o["State"] not in (3, 4, 8, 17):
        return fail("该订单不能删除")
    o["deleted"] = True
    return env(None, "订单删除成功")


@route("BtCApi/Order/OrderSumCount")
def r_order_sum(r):
    u = r.user()
    b = [bucket(o) for o in S["orders"].values() if o["UserID"] == u["ID"] and not o["deleted"]]
    return env(dict(Fu=b.count(0), Fa=b.count(1), Shou=b.count(2), Ping=b.count(3)))


@route("BtCApi/Order/TrackingList")
def r_tracking(r):
    u = r.user()
    o = find_order(u, oid=r.i("OrderID"))
    if o is None:
        return fail("订单不存在")
    shipped = o["State"] in (2, 3, 17)
    return env(dict(DisName="本地快递" if shipped else "", DisNo=o.get("waybill", ""),
                    lssteps=["%s|%s" % h for h in o["history"]]))


@route("BtCApi/AfterSale/AddRC")
def r_after_sale(r):
    u = r.user()
    o = find_order(u, oid=r.i("TH_odrID")) or find_order(u, num=r.s("TH_Number"))
    if o is None:
        return env(0, "订单不存在", FAIL)
    ln = next((x for x in o["lines"] if x["ProductID"] == r.i("TH_productID")), None)
    if ln is None or o["State"] not in (2, 3, 17):
        return env(0, "该商品不能申请售后", FAIL)
    if ln["AfterSale"]:
        return env(0, "已申请过售后", FAIL)
    rc = dict(ID=nid("rc"), UserID=u["ID"], OrderID=o["OrderID"], line=ln["OrderProductid"], CreateTime=now(),
              **{k: r.s(k) for k in ("TH_Type", "TH_BuyCount", "TH_UserPrice", "TH_Cause", "CauseRemark", "hifShowImage",
                                     "TH_RefundWay", "TH_Address", "TH_Contact", "TH_Mob")})
    S["after_sales"].append(rc)
    ln["AfterSale"] = 1
    return env(rc["ID"], "申请成功")


def add_comment(u, o, ln, score, content, pics, anon):
    c = dict(ID=nid("comment"), pid=ln["ProductID"], uid=u["ID"], line=ln["OrderProductid"], DescriptionScore=score,
             content=content, pics=pics, anon=anon, time=now(), face=u["FacePic"],
             nick=("%s***%s" % (u["NickName"][:1], u["NickName"][-1:])) if anon else u["NickName"])
    comments_of(ln["ProductID"]).insert(0, c)
    ln["commentstate"] = 1
    if all(x["commentstate"] for x in o["lines"]):
        o["State"] = 17


@route("BtCApi/Order/AddComment")
def r_comment_add(r):
    u = r.user()
    lid = r.i("odr_OrderProductID")
    for o in S["orders"].values():
        if o["UserID"] != u["ID"]:
            continue
        ln = next((x for x in o["lines"] if x["OrderProductid"] == lid), None)
        if ln:
            if o["State"] != 3 or ln["commentstate"]:
                return fail("该商品不能评价")
            score = min(max(r.i("DescriptionScore"), 1), 5)
            pics = [x for x in r.s("hifShowImage").split(",") if x]
            add_comment(u, o, ln, score, r.s("Content") or r.s("Impress"), pics, r.i("IsAnon0ymous") == 0)  # the app sends 0 for anonymous (checked)
            add_points(u, 10, "评价赠送", 3, o["Number"])
            return env(None, "评价成功")
    return fail("订单商品不存在")


# ---------------------------------------------------------------- coupons, balance, score, activities
@route("BtCApi/User/GetUsrVouchers")
def r_vouchers(r):
    u = r.user()
    vs = live_vouchers(u, r.i("TypeId") or 1)
    return env([dict(user_voucher_view(v), TypeId=r.i("TypeId") or 1) for v in page(vs, r.i("PageIndex"), r.i("PageSize"))])


@route("BtCApi/User/Bind_coupon")
def r_bind_coupon(r):
    u = r.user()
    vt = next((v for v in D["vouchers"] if v["Card"] and v["Card"] == r.s("Number")), None)
    if vt is None or vt["Password"] != r.s("Password"):
        return fail("券号或密码错误")
    if any(v["VouchersID"] == vt["ID"] for v in u["vouchers"]):
        return fail("该券已绑定")
    give_voucher(u, vt, "card")
    return env(None, "绑定成功")


@route("BtCApi/User/GetUserAccount")
def r_balance_log(r):
    u = r.user()
    return env([dict(b, ClientType=1, PageIndex=0, PageSize=0, PamaId=0) for b in page(u["bal_log"], r.i("PageIndex"), r.i("PageSize"))])


@route("BtCApi/User/GetUsrScore")
def r_score_log(r):
    u = r.user()
    rows = [s for s in u["score_log"] if s["TypeId"] == r.i("TypeId")]
    return env([dict(s, CanUseScore=u["Points"], SoonOverdueScore=0, UserID=u["ID"]) for s in page(rows, r.i("PageIndex"), r.i("PageSize"))])


@route("BtCApi/Activity/User_Coupons")
def r_act_coupon(r):
    u = r.user()
    if r.i("IsMobVali") == 1 and not u["Mob"]:
        return fail("先验证手机")
    vt = D["voucher"].get(r.i("Encoupon_id"))
    if vt is None:
        return fail("优惠券不存在")
    if r.i("NewUser") == 1 and (u["cart"] or any(o["UserID"] == u["ID"] for o in S["orders"].values())):
        return fail("仅限新用户领取")
    limit = r.i("Couponslimit") or 1
    if sum(1 for v in u["vouchers"] if v["VouchersID"] == vt["ID"]) >= limit:
        return fail("您已领取过该优惠券")
    give_voucher(u, vt, "activity")
    return env(None, "领券成功")


@route("BtCApi/Activity/User_Getredbag")
def r_redbag(r):
    u = r.user()
    if not u["Mob"]:
        return fail("先验证手机")
    rb = next((x for x in D["red_bags"] if x["ID"] == r.i("RedActivityID")), None)
    if rb is None:
        return fail("红包不存在")
    if rb["ID"] in u["redbags"]:
        return fail("您已领取过该红包")
    u["redbags"].add(rb["ID"])
    add_balance(u, rb["Money"], "领取红包")
    return env("%g" % rb["Money"], "领取成功")   # the dialog shows 恭喜获得<data>元红包


@route("BtCApi/PushMessage/GetPushMessage")
def r_messages(r):
    u = r.user()
    t = r.s("type")
    rows = [m for m in u["msgs"] if not t or m["TsType"] == t]
    out = page(rows, r.i("PageIndex"), r.i("PageSize"))
    for m in out:
        m["IsRead"] = 1
    return env(out)


@route("BtCApi/PushMessage/AddCutPriceMessage")
def r_cut_price(r):
    u = r.user()
    p = pro(r.s("jj_proid"))
    if p is None:
        return fail("商品不存在")
    u.setdefault("cut_price", {})[p["ID"]] = r.f("oldprice") or p["Price"]
    return env(None, "设置成功")


@route("BtCApi/User/SetFeedBack")
def r_feedback(r):
    if not r.s("Content"):
        return fail("请填写反馈内容")
    S["feedback"].append(dict(BackType=r.i("BackType"), Content=r.s("Content"), Pic=r.s("Pic"), Mob=r.s("Mob"),
                              UserID=r.s("GJWNumber"), CreateTime=now()))
    log("feedback:", S["feedback"][-1])
    return env(None, "提交成功")


@route("BtCApi/User/CaiGou")
def r_caigou(r):
    if not r.s("Company") or not r.s("Tel"):
        return fail("请填写公司名称和联系电话")
    S["caigou"].append(dict(Company=r.s("Company"), Type=r.i("Type"), Contact=r.s("Contact"), Tel=r.s("Tel"),
                            Remark=r.s("Remark"), CreateTime=now()))
    log("bulk purchase:", S["caigou"][-1])
    return env(None, "提交成功")


@route("BtCApi/Login/GetVersion")
def r_version(r):
    v = D["version"]
    return env(dict(ID=1, Type=2, State=1, VersionNum=v["VersionNum"], Download=r.url(v["Download"]), Content="修复已知问题",
                    CreateTime=now(), Platform=r.i("type") or 1))


@route("h_user/GetAppVersion")
def r_btb_version(r):
    v = D["version"]
    note = "当前已是最新版本" if r.s("v") == v["btb_version"] else "发现新版本%s，是否更新？" % v["btb_version"]
    return {"state": 0, "AllowGet": 0, "info": [dict(url=r.url(v["Download"]), description=note,
                                                     version=v["btb_version"], is_update="否")]}


# ---------------------------------------------------------------- business (BtBApi)
def btb_item(p):
    return dict(ID=p["ID"], Id=p["ID"], id=p["ID"], ProductId=p["ID"], ProductName=p["Name"], Pic=pic(p), Price=p["Price"],
                MarketPrice=p["MarketPrice"], Explain=p.get("Tags", ""), Btb_Sop_ShopsId=p.get("Shop", 0),
                SaleQuantity=p["Sales"], InventoryNo=p["Stock"], ProductPrice=dict(ProductPriceItems=tiers(p)))


def btb_sorted(ps, pxtype, pxsort):
    key = {1: lambda p: p["Sales"], 9: lambda p: p["Sales"], 2: lambda p: p["Price"], 13: lambda p: p["Price"],
           15: lambda p: p["Sales"], 12: lambda p: p["MarketPrice"] - p["Price"]}.get(pxtype)
    return sorted(ps, key=key, reverse=pxsort == 1) if key else list(ps)


@route("BtBApi/Homepage/GetHomepageActivity")
def b_banners(r):
    m = r.i("ModuleIndex") or 1
    return env([dict(Id=b["Id"], ID=b["Id"], Pic=b["Pic"], Url=b["Url"]) for b in D["btb_banners"] if b["Module"] == m])


@route("BtBApi/Homepage/GetHomepageProduct")
def b_home_products(r):
    ps = btb_sorted(D["products"], 1, 1)
    return env(dict(total=len(ps), rows=[btb_item(p) for p in page(ps, r.i("PageIndex"), r.i("PageSize"))]))


@route("BtBApi/Homepage/GetContext")
def b_context(r):
    pid = int((re.findall(r"(\d+)$", r.path) or ["0"])[0])
    pg = next((x for x in D["btb_pages"] if x["ID"] == pid), None)
    return env(dict(ID=pid, Context=pg["Context"])) if pg else fail("页面不存在")


@route("BtBApi/Product/GetProCategory")
def b_categories(r):
    return env([dict(c) for c in D["btb_categories"] if not r.i("Depth") or c["Depth"] == r.i("Depth")])


@route("BtBApi/Product/GetProListByCategory")
def b_list_cat(r):
    sid = r.i("pro_SeriesID_Area", "pro_SeriesID")
    ps = btb_sorted([p for p in D["products"] if not sid or p["Series"] == sid], r.i("pxtype"), r.i("pxsort"))
    rows = [btb_item(p) for p in page(ps, r.i("pageindex"), r.i("pagesize"))]
    return env(dict(total=len(ps), Prolist=rows, list=rows))


@route("BtBApi/Product/GetProListBykeyword")
def b_list_key(r):
    ps = btb_sorted(search_products(r.s("keyword")), r.i("pxtype"), r.i("pxsort"))
    rows = [btb_item(p) for p in page(ps, r.i("pageindex"), r.i("pagesize"))]
    return env(dict(total=len(ps), Prolist=rows, list=rows))


@route("BtBApi/Product/GetProductInfo")
def b_product(r):
    p = pro(r.i("id"))
    if p is None:
        return fail("商品不存在")
    cs = S["btb_comments"].get(p["ID"], [])
    intro = "<p>%s</p><ul>%s</ul>" % (p["Name"], "".join("<li>%s：%s</li>" % tuple(a) for a in p["Attrs"]))
    return env(dict(id=p["ID"], ProductName=p["Name"], Btb_Sop_ShopsId=p.get("Shop", 0), Pic=pic(p), Price=p["Price"],
                    Description=intro, Explain=p.get("Tags", ""), MarketPrice=p["MarketPrice"], IsBill=True, State=1,
                    BagExplain="", CreateTime=now(), Mark="", IsShowCollect=True, SumComment=len(cs), DescriptionScore=5.0,
                    Score=5, SaleQuantity=p["Sales"], SaleQuantity1=0, SaleQuantity30=p["Sales"], InventoryNo=p["Stock"],
                    pro_SeriesID=p["Series"], pro_SeriesID_Area=p["Series"], pro_SeriesID_AreaChild=p["Brand"],
                    ProductTags=p.get("Tags", ""), Source="", Intro=intro, ClickNo=0, Keywords=p["Name"], GoodsID=str(p["ID"]),
                    listpic=[dict(id=i + 1, productid=p["ID"], Pic="p%d_%d.jpg" % (p["ID"], i), state=1, SortNo=i) for i in range(3)],
                    ListAttr=[dict(AttrTitle=k, AttrVal=v) for k, v in p["Attrs"]]))


@route("BtBApi/Product/GetProductPriceItem")
def b_tiers(r):
    p = pro(r.i("id"))
    return env(tiers(p)) if p else fail("商品不存在")


@route("BtBApi/Product/GetProductPrices")
def b_tiers_many(r):
    return env([dict(ProductId=p["ID"], ProductPriceItems=tiers(p)) for p in (pro(i) for i in r.ids("ids")) if p])


@route("BtBApi/Product/GetProductBySales")
def b_recommend(r):
    sid = r.i("pro_SeriesID_Area")
    ps = [p for p in D["products"] if p["Series"] == sid] or D["products"]
    return env([btb_item(p) for p in btb_sorted(ps, 1, 1)[:6]])


@route("BtBApi/Product/GetProComment")
def b_comments(r):
    cs = S["btb_comments"].get(r.i("pro_ProductID"), [])
    band = {1: (4, 5), 2: (4, 5), 3: (2, 3), 4: (0, 1)}.get(r.i("pxtype"), (0, 5))
    sel = [c for c in cs if band[0] <= c["DescriptionScore"] <= band[1] and (r.i("pxtype") != 5 or c["Listpic"])]
    return env(dict(CommentCount=len(cs), GoodComm=sum(1 for c in cs if c["DescriptionScore"] >= 4),
                    Commonly=sum(1 for c in cs if 2 <= c["DescriptionScore"] <= 3),
                    Bad=sum(1 for c in cs if c["DescriptionScore"] <= 1), PicCount=sum(1 for c in cs if c["Listpic"]),
                    Listcomment=page(sel, r.i("pageindex"), r.i("pagesize"))))


def btb_count(u):
    return sum(ln["Quantity"] for ln in u["btb_cart"])


@route("BtBApi/ShoppingCart/CartCount")
def b_cart_count(r):
    return env(dict(Count=btb_count(r.user())))


@route("BtBApi/ShoppingCart/AddToCart")
def b_cart_add(r):
    u = r.user()
    p = pro(r.i("ID"))
    if p is None:
        return fail("商品不存在")
    ln = next((x for x in u["btb_cart"] if x["ID"] == p["ID"]), None)
    buy_now = "checkproid" in r.p
    q = r.i("Quantity") + (ln["Quantity"] if ln and r.b("Increase") else 0)
    if q <= 0 or q > p["Stock"]:
        return env(dict(Count=btb_count(u)), "商品库存不足" if q > 0 else "数量不能小于1", FAIL)
    if buy_now:
        for x in u["btb_cart"]:
            x["IsCheck"] = False
    if ln is None:
        ln = dict(ID=p["ID"], Quantity=0, IsCheck=True, ShopID=r.i("ShopID") or p.get("Shop", 0))
        u["btb_cart"].append(ln)
    ln["Quantity"], ln["IsCheck"] = q, r.b("IsCheck") or buy_now or "ischeck" not in r.p
    return env(dict(Count=btb_count(u)), "加入购物车成功")


@route("BtBApi/ShoppingCart/AddToCartList")
def b_cart_sync(r):
    u = r.user()
    j = {k.lower(): v for k, v in (r.json or {}).items()} if isinstance(r.json, dict) else {}
    lines = []
    for it in j.get("cartproinfo") or []:
        it = {k.lower(): v for k, v in it.items()}
        p = pro(it.get("id"))
        q = int(it.get("quantity") or 0)
        if p and q > 0:
            lines.append(dict(ID=p["ID"], Quantity=min(q, max(p["Stock"], 1)), IsCheck=bool(it.get("ischeck")),
                              ShopID=int(it.get("shopid") or p.get("Shop", 0))))
    u["btb_cart"] = lines
    return env(dict(Count=btb_count(u)), "同步成功")


def btb_cart_groups(u, checked_only=False):
    groups = {}
    for ln in u["btb_cart"]:
        if checked_only and not ln["IsCheck"]:
            continue
        p = D["pro"][ln["ID"]]
        groups.setdefault(ln["ShopID"], []).append(dict(ID=p["ID"], Product=p["ID"], Pro_Name=p["Name"], Pro_pic=pic(p),
                                                        Price=tier_price(p, ln["Quantity"]), Quantity=ln["Quantity"],
                                                        Stock=p["Stock"], ProductStock=p["Stock"], ShopID=ln["ShopID"],
                                                        IsCheck=ln["IsCheck"], StartLimit=tiers(p)[0]["LimitStart"] if tiers(p) else 1))
    return [dict(ShopID=sid, ShopIDCheck=all(x["IsCheck"] for x in rows), cartlist=rows) for sid, rows in groups.items()]


@route("BtBApi/ShoppingCart/CartInfo")
def b_cart(r):
    g = btb_cart_groups(r.user())
    return env(g) if g else fail("没有数据", 20005, [])


@route("BtBApi/ShoppingCart/CartInfoCheck")
def b_cart_checked(r):
    g = btb_cart_groups(r.user(), True)
    return env(g) if g else fail("没有数据", 20005, [])


def btb_row(o):
    return dict(OrderId=o["OrderID"], Orderid=o["OrderID"], OrderID=o["OrderID"], Number=o["Number"],
                OrderState=101 if o["State"] == 0 and o["payWay"] != 1 else o["State"],    # the app's 101: an online order to pay
                PayState=o["PayState"], PayWayChildID=o["payWay"], OrderDate=o["CreateTime"], OrderMoney=o["SumMoney"],
                Freight=o["Freight"], OrderNum=sum(ln["Quantity"] for ln in o["lines"]),
                OrderProduct=[dict(ProductId=ln["ProductID"], ProductName=ln["ProductName"], ProductImg=ln["Pic"],
                                   Quantity=ln["Quantity"], UserPrice=ln["Price"], ProductComment=ln["commentstate"])
                              for ln in o["lines"]])


def btb_bucket(o):
    """Business tabs: 101 to pay, 1 to ship, 2 to receive, 3 to evaluate."""
    if o["State"] == 0:
        return 101 if o["PayState"] == 0 and o["payWay"] != 1 else 1
    return {1: 1, 2: 2, 3: 3}.get(o["State"])


def btb_orders(u):
    return sorted((o for o in S["btb_orders"].values() if o["UserID"] == u["ID"] and not o["deleted"]), key=lambda o: -o["OrderID"])


@route("BtBApi/User/GetUserOrderList")
def b_orders(r):
    u = r.user()
    st = r.i("State", default=-1)
    rows = [o for o in btb_orders(u) if st in (-1, 6) or btb_bucket(o) == st or (st == 0 and btb_bucket(o) == 101)]
    return env(dict(total=len(rows), rows=[btb_row(o) for o in page(rows, r.i("PageIndex"), r.i("PageSize"), zero_based=True)]))


@route("BtBApi/User/GetUserOrderSum")
def b_order_sum(r):
    b = [btb_bucket(o) for o in btb_orders(r.user())]
    return env(dict(PayCount=b.count(101), SendCount=b.count(1), ReviceCount=b.count(2), Evaluation=b.count(3)))


@route("BtBApi/User/GetUserInfo")
def b_userinfo(r):
    u = r.user()
    return env([dict(UserID=u["ID"], Name=u["Name"] or u["NickName"], Avatar=u["FacePic"], Mob=u["Mob"], Gender=u["Sex"],
                     Aptitude=u["aptitude"]["State"] if u["aptitude"] else -1)])


def btb_find(u, r):
    o = S["btb_orders"].get(r.i("OrderID"))
    return o if o and o["UserID"] == u["ID"] and not o["deleted"] else None


@route("BtBApi/Order/PostOrder")
def b_post_order(r):
    u = r.user()
    lines = [ln for ln in u["btb_cart"] if ln["IsCheck"]]
    if not lines:
        return fail("请选择要结算的商品")
    a = next((x for x in u["addrs"] if x["ID"] == r.i("UserReceiveAddrID", "AddrID", "AddressID")), None) or \
        (sorted_addrs(u)[0] if u["addrs"] else None)
    if a is None:
        return fail("请选择收货地址")
    goods = money(sum(tier_price(D["pro"][ln["ID"]], ln["Quantity"]) * ln["Quantity"] for ln in lines))
    fee = freight(a["CountyID"], goods, 0)
    if fee is None:
        return fail(D["freight"]["undeliverable_msg"], 29997)
    pay = r.i("PayWayChildID", "PayType") or 4
    o = dict(OrderID=nid("order"), UserID=u["ID"], Number="B" + now("%Y%m%d%H%M%S") + "%04d" % random.randint(0, 9999),
             State=0, PayState=0, payWay=pay, CreateTime=now(), ProMoney=goods, Freight=fee, SumMoney=money(goods + fee),
             deleted=False, addr=dict(addr_json(a)), Company="本地快递", Intro=r.s("Remark", "toggle"),
             history=[(now(), "订单已提交")], lines=[])
    for ln in lines:
        p = D["pro"][ln["ID"]]
        o["lines"].append(dict(OrderProductid=nid("line"), ProductID=p["ID"], ProductName=p["Name"], Pic=pic(p),
                               Quantity=ln["Quantity"], Price=tier_price(p, ln["Quantity"]), commentstate=0))
        p["Stock"] -= ln["Quantity"]
        p["Sales"] += ln["Quantity"]
    u["btb_cart"] = [ln for ln in u["btb_cart"] if not ln["IsCheck"]]
    S["btb_orders"][o["OrderID"]] = o
    return env(dict(OrderID=o["OrderID"], Number=o["Number"], SumMoney=o["SumMoney"], PayWayChildID=pay), "提交成功")


@route("BtBApi/Order/GetPayment")
def b_payways(r):
    r.user()
    return env([dict(ID=4, PayWayChildID=4, Name="支付宝"), dict(ID=28, PayWayChildID=28, Name="微信支付"),
                dict(ID=1, PayWayChildID=1, Name="货到付款")])


@route("BtBApi/Order/GetOrderInfo")
def b_order(r):
    u = r.user()
    o = btb_find(u, r)
    if o is None:
        return fail("订单不存在")
    a = o["addr"]
    return env(dict(btb_row(o), Consignee=a["Consignee"], Mob=a["Mob"], Addr=a["Addr"], MyArea=a["MyArea"], Company=o["Company"],
                    UserReceiveAddrID=a["ID"], OrderFreight=o["Freight"], Time=o["CreateTime"],
                    Order_Distribution=[dict(Context=t, Time=w) for w, t in reversed(o["history"])],
                    products=btb_row(o)["OrderProduct"]))


@route("BtBApi/Order/UP_orderCancel")
def b_order_cancel(r):
    u = r.user()
    o = btb_find(u, r)
    if o is None or o["State"] not in (0, 1):
        return fail("该订单不能取消")
    for ln in o["lines"]:
        D["pro"][ln["ProductID"]]["Stock"] += ln["Quantity"]
    if o["PayState"]:
        add_balance(u, o["SumMoney"], "订单%s取消退款" % o["Number"])
    o["State"] = 8
    o["history"].append((now(), "订单已取消"))
    return env(None, "订单取消成功")


@route("BtBApi/Order/UP_orderConfirm")
def b_order_confirm(r):
    u = r.user()
    o = btb_find(u, r)
    if o is None or o["State"] != 2:
        return fail("该订单不能确认收货")
    o["State"] = 3
    o["history"].append((now(), "已签收"))
    return env(None, "订单确认成功")


@route("BtBApi/Order/UP_orderDele")
def b_order_del(r):
    u = r.user()
    o = btb_find(u, r)
    if o is None or o["State"] not in (3, 4, 8, 17):
        return fail("该订单不能删除")
    o["deleted"] = True
    return env(None, "订单删除成功")


@route("BtBApi/User/post_comment")
def b_comment(r):
    u = r.user()
    o = S["btb_orders"].get(r.i("order_id"))
    if o is None or o["UserID"] != u["ID"] or o["State"] != 3:
        return fail("该订单不能评价")
    ln = next((x for x in o["lines"] if x["ProductID"] == r.i("product_id") and not x["commentstate"]), None)
    if ln is None:
        return fail("该商品不能评价")
    ln["commentstate"] = 1
    S["btb_comments"].setdefault(ln["ProductID"], []).insert(0, dict(
        NickName=u["Name"] or u["NickName"], Content=r.s("content"), CreateTime=now(),
        DescriptionScore=min(max(r.i("star"), 1), 5), LevelName="批发会员",
        Listpic=[dict(Pic=x) for x in r.s("img_data").split(",") if x]))
    if all(x["commentstate"] for x in o["lines"]):
        o["State"] = 17
    return env(None, "评价成功")


@route("BtBApi/User/AddFootprint")
def b_foot_add(r):
    u = r.user()
    p = pro(r.i("Pro_ProductID"))
    if p is None:
        return fail("商品不存在")
    t = r.i("Type")
    box = u["btb_fav"] if t == 1 else u["btb_foot"]
    if t == 1 and p["ID"] in box:
        return env(None, "您已收藏")
    box.pop(p["ID"], None)
    box[p["ID"]] = (nid("coll"), now())
    return env(None, "收藏成功" if t == 1 else "添加成功")


@route("BtBApi/User/MyFootprint")
def b_foot_list(r):
    u = r.user()
    box = u["btb_fav"] if r.i("type", "Type") == 1 else u["btb_foot"]
    rows = sorted(box.items(), key=lambda kv: -kv[1][0])
    out = []
    for pid, (rid, t) in page(rows, r.i("PageIndex"), r.i("PageSize"), zero_based=True):
        p = D["pro"][pid]
        out.append(dict(ID=rid, Pro_ProductID=pid, ProductName=p["Name"], Pic=pic(p), Price=p["Price"], CreateTime=t,
                        PriceList=tiers(p)))
    return env(dict(total=len(rows), list=out))


@route("BtBApi/User/UpdateFootprint")
def b_foot_del(r):
    u = r.user()
    key = "btb_fav" if r.i("Type") == 1 else "btb_foot"
    if "ids" in r.p:
        ids = set(r.ids("IDs"))
        u[key] = {pid: v for pid, v in u[key].items() if v[0] not in ids and pid not in ids}
    else:
        u[key] = {}
    return env(None, "删除成功")


@route("BtBApi/User/PostInsertAptitude")
def b_aptitude(r):
    u = r.user()
    if not r.s("BusLicCode") or not r.s("BusLicPic"):
        return fail("请填写营业执照编号并上传照片")
    u["aptitude"] = dict({k: r.s(k) for k in ("BusLicCode", "Corporation", "BusLicPic", "ZipCode", "Fax", "Tel", "Mob", "Manager",
                                              "AllName", "RunAdress", "Rgn_CountyId")}, State=0, Remark="", CreateTime=now())
    return env(None, "提交成功，请等待审核")


@route("BtBApi/User/IsPassNew")
def b_aptitude_get(r):
    """Licence status (HttpConstant.TEST_GET_BUSSINESS_APPLY_INFO): State 0 under review, 1 passed, 2 refused."""
    u = r.user()
    return env(dict(u["aptitude"], Remark=u["aptitude"].get("Remark", ""))) if u["aptitude"] else fail("未提交资质")


# ---------------------------------------------------------------- test hooks (only with --test-hooks)
def hook(r):
    name = r.path.rsplit("/", 1)[-1]
    if name == "sms":
        rec = S["sms"].get(r.s("Mob"))
        return env(rec[0] if rec else None)
    if name == "expire":
        for sig in [k for k, v in S["sessions"].items() if v == r.i("UserID")]:
            del S["sessions"][sig]
        return env(True)
    if name == "version":
        D["version"]["btb_version"] = r.s("btb")
        return env(D["version"])
    if name == "licence":
        u = S["users"].get(r.i("UserID"))
        if not u or not u["aptitude"]:
            return fail("未提交资质")
        u["aptitude"].update(State=r.i("State"), Remark=r.s("Remark"))
        return env(u["aptitude"])
    o = order_by_number(r.s("Number")) or S["orders"].get(r.i("OrderID")) or S["btb_orders"].get(r.i("OrderID"))
    if o is None:
        return fail("订单不存在")
    if name == "ship" and o["State"] in (0, 1):
        o["State"], o["waybill"] = 2, "LC%08d" % o["OrderID"]
        o["history"].append((now(), "已发货，运单号 %s" % o["waybill"]))
    return env(dict(OrderID=o["OrderID"], State=o["State"], PayState=o["PayState"]))


# ---------------------------------------------------------------- HTTP
def both_cases(x):
    """The business beans (com.zalvalio.bean_btb) are read through getters; a key is sent both as
    "Name" and "name" so either field spelling behind getName() gets it."""
    if isinstance(x, list):
        return [both_cases(v) for v in x]
    if not isinstance(x, dict):
        return x
    out = {}
    for k, v in x.items():
        v = both_cases(v)
        out[k] = v
        if k not in ("status", "code", "msg", "data"):
            for k2 in (k[:1].lower() + k[1:], k[:1].upper() + k[1:], k.lower() if k.isupper() else k):
                out.setdefault(k2, v)
    return out


IMG_RE = re.compile(r"\.(png|jpe?g|gif|webp|bmp)$", re.I)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "LocalShop/1.0"

    def log_request(self, code="-", size="-"):
        log("%s %s %s" % (self.command, self.path, code))

    def log_message(self, fmt, *args):
        log(fmt % args)

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def handle_any(self):
        time.sleep(LATENCY)
        u = urlsplit(self.path)
        path = unquote(u.path).strip().strip("/").strip()
        n = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(n) if n else b""
        low = path.lower()
        if IMG_RE.search(low):
            data = S["images"].get(low.rsplit("/", 1)[-1]) or S["images"].get(re.sub(r"_4\.", ".", low.rsplit("/", 1)[-1]))
            return self.send(200, data or placeholder_png(low), "image/jpeg" if data else "image/png")
        if low.endswith(".html") or low.endswith(".htm"):
            return self.send(200, ("<html><body><h3>%s</h3></body></html>" % path).encode(), "text/html; charset=utf-8")
        if low.endswith(".apk"):
            return self.send(200, b"PK\x05\x06" + b"\x00" * 18, "application/vnd.android.package-archive")
        fn = ROUTES.get(low) or ROUTES.get(re.sub(r"/\d+$", "", low))
        r = Req(self, path, u.query, body, self.headers.get("Content-Type"))
        if TEST_HOOKS and low.startswith("_test/"):
            fn = hook
        if fn is None:
            log("no route:", self.command, path)
            return self.send(404, json.dumps(fail("接口不存在", 404), ensure_ascii=False).encode(), "application/json; charset=utf-8")
        r.check_sign()
        try:
            with LOCK:
                out = fn(r)
        except Expired:
            out = fail("登录过期，请重新登录", EXPIRED)
        except NotSignedIn:
            out = fail("请先登录")
        except Exception as e:  # keep serving; the app sees a failure envelope
            log("error in %s: %r" % (path, e))
            import traceback
            traceback.print_exc()
            out = fail("服务器错误", 50000)
        if low.startswith("btbapi/") or "address" in low:
            out = both_cases(out)
        self.send(200, json.dumps(out, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    do_GET = do_POST = do_PUT = do_HEAD = handle_any


def main():
    global TEST_HOOKS
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    ap.add_argument("--latency", type=int, default=0, help="milliseconds each reply waits, as a network does")
    ap.add_argument("--test-hooks", action="store_true", help="serve /_test/sms, /_test/ship, /_test/expire, /_test/licence, /_test/version")
    a = ap.parse_args()
    global LATENCY
    TEST_HOOKS, LATENCY = a.test_hooks, a.latency / 1000.0
    load(a.data)
    srv = ThreadingHTTPServer((a.host, a.port), Handler)
    srv.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda *_: threading.Thread(target=srv.shutdown).start())
    log("listening on http://%s:%d" % (a.host, srv.server_address[1]))
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass
    srv.server_close()


if __name__ == "__main__":
    main()
