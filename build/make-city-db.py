#!/usr/bin/env python3
"""Builds src/main/assets/cbcaiyun.db, the city database AppDatabase copies in on first open
(Room.databaseBuilder(...).createFromAsset("cbcaiyun.db")).

One table, CITY, created exactly as Room creates the entity app.core.common.module.city.db.City
(see createAllTables in the kapt-generated AppDatabase_Impl), so Room's schema check passes, and
user_version 1, the @Database version. A row is a place (NAME_*) inside its prefecture-level city
(DISTRICT_*) and province (PROV_*); the *_SEARCH_CN columns hold the full names (with 市/区/省)
that the DAO's LIKE queries read, NAME_CN the short name the screens show, NAME_EN its pinyin.
CODE is the region code the weather requests send: the stand-in server
(stubs/stub/server/StubServer.java) knows every code below.

Run from the repository root: python3 build/make-city-db.py
"""
import os
import sqlite3

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "cbcaiyun.db")

CREATE = (
    "CREATE TABLE IF NOT EXISTS `CITY` (`ID` INTEGER, `CODE` TEXT, `NAME_EN` TEXT, `NAME_CN` TEXT, "
    "`NAME_SEARCH_CN` TEXT, `DISTRICT_CN` TEXT, `DISTRICT_EN` TEXT, `DISTRICT_SEARCH_CN` TEXT, "
    "`PROVCN_SEARCH_CN` TEXT, `NATION_EN` TEXT, `NATION_CN` TEXT, `PROV_EN` TEXT, `PROV_CN` TEXT, "
    "`CONTINENT_EN` TEXT, `CONTINENT_CN` TEXT, `LNG` TEXT, `LAT` TEXT, PRIMARY KEY(`ID`))"
)

# province pinyin: (short name, full name)
PROVINCES = {
    "beijing": ("北京", "北京市"),
    "shanghai": ("上海", "上海市"),
    "tianjin": ("天津", "天津市"),
    "chongqing": ("重庆", "重庆市"),
    "guangdong": ("广东", "广东省"),
    "zhejiang": ("浙江", "浙江省"),
    "jiangsu": ("江苏", "江苏省"),
    "hubei": ("湖北", "湖北省"),
    "sichuan": ("四川", "四川省"),
}

# city pinyin: (short name, full name, province pinyin)
CITIES = {
    "beijing": ("北京", "北京市", "beijing"),
    "shanghai": ("上海", "上海市", "shanghai"),
    "tianjin": ("天津", "天津市", "tianjin"),
    "chongqing": ("重庆", "重庆市", "chongqing"),
    "guangzhou": ("广州", "广州市", "guangdong"),
    "shenzhen": ("深圳", "深圳市", "guangdong"),
    "hangzhou": ("杭州", "杭州市", "zhejiang"),
    "nanjing": ("南京", "南京市", "jiangsu"),
    "wuhan": ("武汉", "武汉市", "hubei"),
    "chengdu": ("成都", "成都市", "sichuan"),
}

# (code, pinyin, short name, full name, city pinyin, lng, lat); the first row of a city is the city itself
PLACES = [
    ("101010100", "beijing", "北京", "北京市", "beijing", "116.4074", "39.9042"),
    ("101010300", "chaoyang", "朝阳", "朝阳区", "beijing", "116.4431", "39.9215"),
    ("101010900", "fengtai", "丰台", "丰台区", "beijing", "116.2868", "39.8585"),
    ("101010600", "tongzhou", "通州", "通州区", "beijing", "116.6562", "39.9097"),
    ("101020100", "shanghai", "上海", "上海市", "shanghai", "121.4737", "31.2304"),
    ("101021300", "pudong", "浦东", "浦东新区", "shanghai", "121.5447", "31.2222"),
    ("101020200", "minhang", "闵行", "闵行区", "shanghai", "121.3817", "31.1128"),
    ("101030100", "tianjin", "天津", "天津市", "tianjin", "117.2009", "39.0842"),
    ("101040100", "chongqing", "重庆", "重庆市", "chongqing", "106.5516", "29.5630"),
    ("101280101", "guangzhou", "广州", "广州市", "guangzhou", "113.2644", "23.1291"),
    ("101280102", "panyu", "番禺", "番禺区", "guangzhou", "113.3840", "22.9376"),
    ("101280105", "huadu", "花都", "花都区", "guangzhou", "113.2204", "23.4036"),
    ("101280601", "shenzhen", "深圳", "深圳市", "shenzhen", "114.0579", "22.5431"),
    ("101280603", "nanshan", "南山", "南山区", "shenzhen", "113.9304", "22.5333"),
    ("101280604", "futian", "福田", "福田区", "shenzhen", "114.0551", "22.5217"),
    ("101210101", "hangzhou", "杭州", "杭州市", "hangzhou", "120.1551", "30.2741"),
    ("101210102", "xiaoshan", "萧山", "萧山区", "hangzhou", "120.2645", "30.1850"),
    ("101210106", "yuhang", "余杭", "余杭区", "hangzhou", "120.2999", "30.4192"),
    ("101190101", "nanjing", "南京", "南京市", "nanjing", "118.7969", "32.0603"),
    ("101190104", "jiangning", "江宁", "江宁区", "nanjing", "118.8398", "31.9530"),
    ("101200101", "wuhan", "武汉", "武汉市", "wuhan", "114.3055", "30.5928"),
    ("101200105", "jiangxia", "江夏", "江夏区", "wuhan", "114.3214", "30.3755"),
    ("101270101", "chengdu", "成都", "成都市", "chengdu", "104.0665", "30.5723"),
    ("101270106", "shuangliu", "双流", "双流区", "chengdu", "103.9234", "30.5744"),
]


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    db = sqlite3.connect(OUT)
    db.execute(CREATE)
    for i, (code, pinyin, name, full, city, lng, lat) in enumerate(PLACES, start=1):
        city_cn, city_full, prov = CITIES[city]
        prov_cn, prov_full = PROVINCES[prov]
        db.execute(
            "INSERT INTO CITY VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            (i, code, pinyin, name, full, city_cn, city, city_full, prov_full,
             "china", "中国", prov, prov_cn, "asia", "亚洲", lng, lat),
        )
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()
    print(f"{OUT}: {len(PLACES)} rows")


if __name__ == "__main__":
    main()
