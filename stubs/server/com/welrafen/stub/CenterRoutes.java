/*
 * Part of the stand-in for the app's API servers (see ApiStubServer): the Center group, i.e.
 * messages, common-problem pages, the user's doctor and appointments, symptoms and questionnaires.
 */
package com.welrafen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.welrafen.stub.ApiStubServer.*;

final class CenterRoutes {

    private CenterRoutes() {
    }

    static JsonObject doctor(String uid) {
        for (JsonElement d : seed.getAsJsonArray("doctors")) {
            if (str(d, "uid").equals(uid)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seeded messages the user sees (a doctor's only by the user's doctor), newest first. */
    static List<JsonElement> messages(JsonObject u) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("messages")) {
            if (str(m, "doctor").isEmpty() || str(m, "doctor").equals(str(u, "doctorid"))) {
                out.add(0, obj("msgid", str(m, "msgid"), "mtype", str(m, "mtype"), "txt", str(m, "txt"),
                        "state", list(u, "_read").contains(m.getAsJsonObject().get("msgid")) ? "1" : "0",
                        "ctime", str(m, "ctime"), "title", str(m, "title"), "stitle", str(m, "stitle")));
            }
        }
        return out;
    }

    /** Appointments holding a slot (pending "0" or confirmed "1"), of one user when u is given. */
    private static List<JsonObject> booked(JsonObject u, JsonObject d, String date, String apm) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement a : appointments) {
            if ((u == null || str(a, "patient").equals(str(u, "uid"))) && str(a, "doctor").equals(str(d, "uid"))
                    && str(a, "dates").equals(date) && str(a, "apmcode").equals(apm) && str(a, "status").matches("[01]")) {
                l.add(a.getAsJsonObject());
            }
        }
        return l;
    }

    /** The doctor's clinic flags of the day: "11" both halves, "10" morning only, ... */
    private static String clinic(JsonObject d, LocalDate day) {
        return str(d.getAsJsonObject("schedule"), day.getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.ROOT));
    }

    /** "" no clinic, "0" bookable, "1" mine pending, "2" mine confirmed, "3" full. */
    private static String slot(JsonObject u, JsonObject d, String date, String apm, char clinic) {
        List<JsonObject> mine = booked(u, d, date, apm);
        return clinic != '1' ? "" : !mine.isEmpty() ? ("0".equals(str(mine.get(0), "status")) ? "1" : "2")
                : booked(null, d, date, apm).size() >= d.get("limit").getAsInt() ? "3" : "0";
    }

    static void register() {
        route("/api/Center/myNewMsg", true, (p, u) -> ok("获取成功", page(messages(u), p, new JsonObject())));
        route("/api/Center/msgDetails", true, (p, u) -> {
            String msgid = need(p, "msgid", "消息不存在");
            for (JsonElement e : seed.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (str(m, "msgid").equals(msgid) && (str(m, "doctor").isEmpty() || str(m, "doctor").equals(str(u, "doctorid")))) {
                    if (!list(u, "_read").contains(m.get("msgid"))) {
                        list(u, "_read").add(m.get("msgid"));
                    }
                    JsonArray images = m.has("images") ? new JsonArray() : null;
                    for (JsonElement i : m.has("images") ? m.getAsJsonArray("images") : new JsonArray()) {
                        images.add("http://health.example/img/msg/" + i.getAsString() + ".png");
                    }
                    JsonObject d = doctor(str(m, "doctor"));
                    return ok("获取成功", obj("msgid", msgid, "mtype", str(m, "mtype"), "txt", str(m, "txt"),
                            "dataid", str(m, "dataid"), "ctime", str(m, "ctime"), "title", str(m, "title"),
                            "davator", d == null ? "" : "http://health.example" + str(d, "avator"), "imgpath", images));
                }
            }
            throw new Refusal("消息不存在");
        });
        route("/api/Center/commponProblem", false, (p, u) -> {
            JsonElement c = seed.getAsJsonObject("problems").get(or(p, "category", ""));
            must(c != null, "暂无相关内容");
            JsonArray l = new JsonArray();
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("list")) {
                l.add(obj("aid", str(i, "aid"), "title", str(i, "title"), "url", "http://service.example/Api/Page/" + str(i, "page") + ".html"));
            }
            return ok("获取成功", obj("tel", str(c, "tel"), "linkurl", str(l.get(0), "url"), "list", l));
        });
        route("/api/Center/myDoctor", true, (p, u) -> {
            JsonObject d = doctor(str(u, "doctorid"));
            if (d == null) {
                return ok("您还没有绑定医生", new JsonObject());
            }
            JsonArray days = new JsonArray();
            for (LocalDate day = LocalDate.now(); day.isBefore(LocalDate.now().plusDays(7)); day = day.plusDays(1)) {
                String c = clinic(d, day);
                days.add(obj("week", day.getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.ROOT),
                        "date", day.format(DateTimeFormatter.ofPattern("MM-dd")), "dates", day.toString(),
                        "isam", c.substring(0, 1), "ispm", c.substring(1, 2),
                        "amstatus", slot(u, d, day.toString(), "1", c.charAt(0)), "pmstatus", slot(u, d, day.toString(), "2", c.charAt(1))));
            }
            JsonObject out = d.deepCopy();
            out.remove("schedule");
            out.remove("limit");
            out.add("visitDay", days);
            return ok("获取成功", out);
        });
        route("/api/Appiontment/appiontmentDoctor", true, (p, u) -> {
            JsonObject d = doctor(str(u, "doctorid"));
            must(d != null, "您还没有绑定医生");
            String apm = need(p, "apm", "请选择上午或下午");
            String date = need(p, "date", "请选择日期");
            LocalDate day = null;
            for (int i = 0; i < 7; i++) {
                day = LocalDate.now().plusDays(i).toString().equals(date) ? LocalDate.now().plusDays(i) : day;
            }
            must(day != null && apm.matches("[12]"), "该时段不可预约");
            must(clinic(d, day).charAt(apm.charAt(0) - '1') == '1', "医生该时段不出诊");
            must(booked(u, d, date, apm).isEmpty(), "您已预约该时段");
            must(booked(null, d, date, apm).size() < d.get("limit").getAsInt(), "该时段已约满");
            String half = "1".equals(apm) ? "上午" : "下午";
            appointments.add(obj("id", id(), "status", "0", "date", date + " " + half, "dates", date, "apm", half,
                    "apmcode", apm, "hospital", str(d, "hospital"), "depart", str(d, "depart"), "rname", str(d, "rname"),
                    "ctime", now(), "visitid", str(u, "visitid"), "patient", str(u, "uid"), "doctor", str(d, "uid")));
            return ok("预约成功，等待医生确认", null);
        });
        route("/api/Center/appointmentRec", true, (p, u) -> {
            List<JsonElement> mine = newest(appointments);
            mine.removeIf(a -> !str(a, "patient").equals(str(u, "uid")));
            return ok("获取成功", page(mine, p, new JsonObject()));
        });
        route("/api/Center/canaleAppointment", true, (p, u) -> {
            String id = need(p, "id", "预约不存在");
            for (JsonElement a : appointments) {
                if (str(a, "id").equals(id) && str(a, "patient").equals(str(u, "uid"))) {
                    must(str(a, "status").matches("[01]"), "该预约无法取消");
                    a.getAsJsonObject().addProperty("status", "3");
                    return ok("预约已取消", null);
                }
            }
            throw new Refusal("预约不存在");
        });
        route("/api/Center/sub_questionnaire", true, (p, u) -> {
            list(u, "_questionnaires").add(obj("title", or(p, "title", ""), "score", need(p, "score", "请完成问卷"),
                    "result", p.get("result"), "ctime", now()));
            return ok("提交成功", null);
        });
        route("/api/Center/sub_symptom", true, (p, u) -> {
            String level = need(p, "level", "请选择症状等级");
            list(u, "_symptoms").add(obj("level", level, "ctime", now(), "txt", "症状自评：" + level));
            return ok("提交成功", null);
        });
        route("/api/Center/his_symptom", true, (p, u) -> ok("获取成功", page(newest(list(u, "_symptoms")), p, new JsonObject())));
    }
}
