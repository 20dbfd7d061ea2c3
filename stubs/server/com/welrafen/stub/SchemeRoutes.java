/*
 * Part of the stand-in for the app's API servers (see ApiStubServer): the Scheme group, i.e.
 * medication plans (report_scheme), doses taken, the plan screens (planList, planDetails), the
 * measurement tab's medicines (getRegimen) and the spirometer / peak-flow uploads (pft, getPftPage).
 */
package com.welrafen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.welrafen.stub.ApiStubServer.*;

final class SchemeRoutes {

    private SchemeRoutes() {
    }

    /** The plan in use: the one not ended (a new report_scheme ends it). */
    private static JsonObject current(JsonObject u) {
        for (JsonElement e : list(u, "_plans")) {
            if (str(e, "edate").isEmpty()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's plan named by planid, else the current one. */
    private static JsonObject plan(JsonObject u, Map<String, String> p) {
        String id = or(p, "planid", null);
        JsonObject plan = current(u);
        for (JsonElement e : list(u, "_plans")) {
            plan = str(e, "planid").equals(id) ? e.getAsJsonObject() : plan;
        }
        must(plan != null && (id == null || str(plan, "planid").equals(id)), id == null ? "您还没有用药方案" : "方案不存在");
        return plan;
    }

    /** Doses a day: the leading digit of frequency ("2次/日"), else 1. */
    private static int daily(JsonElement item) {
        String f = str(item, "frequency");
        return !f.isEmpty() && f.charAt(0) >= '1' && f.charAt(0) <= '9' ? f.charAt(0) - '0' : 1;
    }

    private static boolean acute(JsonElement item) {
        return "1".equals(str(item, "acute"));
    }

    /** The user's doses of the plan, of one seq and / or on one date when given. */
    private static List<JsonElement> takes(JsonObject u, JsonObject plan, String seq, String date) {
        List<JsonElement> l = new ArrayList<>(list(u, "_takes").asList());
        l.removeIf(t -> !str(t, "planid").equals(str(plan, "planid")) || seq != null && !str(t, "seq").equals(seq)
                || date != null && !str(t, "date").equals(date));
        return l;
    }

    private static JsonObject medicine(JsonElement item) {
        return obj("medicine", str(item, "medicine"), "scale", str(item, "scale"), "times", str(item, "times"));
    }

    private static JsonArray schemes(JsonObject plan) {
        JsonArray a = new JsonArray();
        for (JsonElement item : plan.getAsJsonArray("items")) {
            a.add(obj("frequency", str(item, "frequency"), "acute", str(item, "acute"), "data", medicine(item)));
        }
        return a;
    }

    private static LocalDate end(JsonObject plan) {
        return str(plan, "edate").isEmpty() ? LocalDate.now() : LocalDate.parse(str(plan, "edate"));
    }

    private static String pct(int a, int b) {
        return String.valueOf(b <= 0 ? 0 : Math.round(a * 100f / b));
    }

    /** One plan's figures as DrugBean.data and AcuteDrugNumBean.data read them (all strings). */
    private static JsonObject summary(JsonObject u, JsonObject plan) {
        LocalDate start = LocalDate.parse(str(plan, "sdate"));
        LocalDate end = end(plan);
        LocalDate week = end.minusDays(6).isBefore(start) ? start : end.minusDays(6);
        int days = (int) ChronoUnit.DAYS.between(start, end) + 1;
        int perDay = 0;
        int total = 0;
        int inWeek = 0;
        JsonArray acute = new JsonArray();
        for (JsonElement item : plan.getAsJsonArray("items")) {
            List<JsonElement> taken = takes(u, plan, str(item, "seq"), null);
            if (acute(item)) {
                acute.add(obj("medicine", str(item, "medicine"), "nums", "" + taken.size()));
                continue;
            }
            perDay += daily(item);
            total += taken.size();
            taken.removeIf(t -> LocalDate.parse(str(t, "date")).isBefore(week));
            inWeek += taken.size();
        }
        Set<String> used = new HashSet<>();
        takes(u, plan, null, null).forEach(t -> used.add(str(t, "date")));
        int unused = days - used.size();
        return obj("planid", str(plan, "planid"), "sdate", start.toString(), "edate", end.toString(),
                "totalday", "" + days, "infoday", "" + used.size(), "totally", "" + total,
                "section", "" + inWeek, "unused", "" + unused, "totallyRate", pct(total, perDay * days),
                "sectionRate", pct(inWeek, perDay * ((int) ChronoUnit.DAYS.between(week, end) + 1)),
                "unusedRate", pct(unused, days), "already", "" + total,
                "untotal", String.valueOf(Math.max(0, perDay * days - total)), "scheme", schemes(plan), "acuteMedicine", acute);
    }

    /** The first array in the submitted JSON: the medicines, whatever wraps them. */
    private static JsonArray firstArray(JsonElement e) {
        for (Map.Entry<String, JsonElement> m : e.isJsonObject() ? e.getAsJsonObject().entrySet() : new HashSet<Map.Entry<String, JsonElement>>()) {
            JsonArray a = firstArray(m.getValue());
            if (a != null) {
                return a;
            }
        }
        return e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    /** value in % of the user's target, "0" without a target. */
    private static String rate(String value, String target) {
        try {
            float t = Float.parseFloat(target);
            return String.valueOf(t <= 0 ? 0 : Math.round(Float.parseFloat(value) * 100 / t));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    static void register() {
        route("/api/Scheme/report_scheme", true, (p, u) -> {
            String content = need(p, "content", "请选择用药");
            JsonArray src;
            try {
                src = firstArray(JsonParser.parseString(content));
            } catch (RuntimeException e) {
                src = null;
            }
            must(src != null, "方案格式错误");
            JsonArray items = new JsonArray();
            for (JsonElement m : src) {
                if (m.isJsonObject() && !str(m, "medicine").isEmpty()) {
                    items.add(obj("seq", String.valueOf(items.size() + 1), "medicine", str(m, "medicine"), "scale", str(m, "scale"),
                            "times", str(m, "times"), "frequency", str(m, "frequency"), "acute", acute(m) ? "1" : "0"));
                }
            }
            must(items.size() > 0, "请选择用药");
            if (current(u) != null) {
                current(u).addProperty("edate", LocalDate.now().toString());
            }
            list(u, "_plans").add(obj("planid", id(), "ctime", now(), "sdate", LocalDate.now().toString(), "edate", "", "items", items));
            return ok("用药方案已提交", null);
        });
        route("/api/scheme/takeMedicine", true, (p, u) -> {
            JsonObject plan = plan(u, p);
            must(str(plan, "edate").isEmpty(), "该方案已结束");
            String seq = or(p, "seq", null);
            String today = LocalDate.now().toString();
            int found = 0;
            int n = 0;
            for (JsonElement item : plan.getAsJsonArray("items")) {
                // With a seq one dose of that medicine; type 0 alone: one of each routine medicine not done today.
                if (seq != null ? str(item, "seq").equals(seq) : "0".equals(or(p, "type", "")) && !acute(item)) {
                    found++;
                    if (acute(item) || takes(u, plan, str(item, "seq"), today).size() < daily(item)) {
                        list(u, "_takes").add(obj("planid", str(plan, "planid"), "seq", str(item, "seq"), "date", today,
                                "time", LocalTime.now().format(DateTimeFormatter.ofPattern("H:mm"))));
                        n++;
                    }
                }
            }
            must(found > 0, seq != null ? "药品不存在" : "没有需要服用的药品");
            must(n > 0, "今日已按方案服药完毕");
            return ok("已记录服药", null);
        });
        route("/api/scheme/getRoutine", true, (p, u) -> {
            JsonObject plan = current(u);
            JsonArray out = new JsonArray();
            for (JsonElement item : plan == null ? new JsonArray() : plan.getAsJsonArray("items")) {
                List<JsonElement> t = takes(u, plan, str(item, "seq"), LocalDate.now().toString());
                if (!acute(item)) {
                    out.add(obj("frequency", str(item, "frequency"), "acute", "0",
                            "period", t.isEmpty() ? "" : str(t.get(t.size() - 1), "time"), "data", medicine(item)));
                }
            }
            return ok(plan == null ? "您还没有用药方案" : "获取成功", out);
        });
        route("/api/Scheme/getRegimen", true, (p, u) -> {
            // The current plan's medicines as DrugRegimenBean.data.list: usetimes counts today's doses, and
            // is_use "1" lets a routine one be taken until its doses a day are done.
            JsonObject plan = current(u);
            JsonObject l = obj("planid", plan == null ? "" : str(plan, "planid"), "routine", new JsonArray(), "acute", new JsonArray());
            for (JsonElement item : plan == null ? new JsonArray() : plan.getAsJsonArray("items")) {
                int n = takes(u, plan, str(item, "seq"), LocalDate.now().toString()).size();
                l.getAsJsonArray(acute(item) ? "acute" : "routine").add(obj("seq", str(item, "seq"), "frequency", str(item, "frequency"),
                        "acute", str(item, "acute"), "usetimes", "" + n, "is_use", acute(item) || n < daily(item) ? "1" : "0", "data", medicine(item)));
            }
            return ok(plan == null ? "您还没有用药方案" : "获取成功", obj("list", l));
        });
        route("/api/Center/useMedicineDetail", true, (p, u) -> {
            JsonObject plan = plan(u, p);
            String date = need(p, "datestr", "请选择日期");
            JsonArray out = new JsonArray();
            for (JsonElement item : plan.getAsJsonArray("items")) {
                JsonObject o = medicine(item);
                o.addProperty("nums", String.valueOf(takes(u, plan, str(item, "seq"), date).size()));
                o.addProperty("frequency", str(item, "frequency"));
                o.addProperty("acute", str(item, "acute"));
                out.add(o);
            }
            return ok("获取成功", out);
        });
        route("/api/Scheme/planList", true, (p, u) -> {
            List<JsonElement> plans = new ArrayList<>();
            for (JsonElement plan : newest(list(u, "_plans"))) {
                plans.add(obj("planid", str(plan, "planid"), "ctime", str(plan, "sdate"), "datestr", str(plan, "sdate"),
                        "scheme", schemes(plan.getAsJsonObject())));
            }
            return ok("获取成功", page(plans, p, current(u) == null ? new JsonObject() : summary(u, current(u))));
        });
        route("/api/Scheme/planDetails", true, (p, u) -> {
            JsonObject plan = plan(u, p);
            List<JsonElement> days = new ArrayList<>();
            for (LocalDate d = end(plan); !d.isBefore(LocalDate.parse(str(plan, "sdate"))); d = d.minusDays(1)) {
                days.add(obj("planid", str(plan, "planid"), "ctime", d.toString(), "datestr", d.toString(), "scheme", schemes(plan)));
            }
            return ok("获取成功", page(days, p, summary(u, plan)));
        });
        route("/api/Scheme/pft", true, (p, u) -> {
            if (p.get("pef") == null && p.get("fev1") == null && p.containsKey("page")) {
                // A query of the page of results (SmartTestRelutActivity), answered as getPftPage.
                return pftPage(p, u);
            }
            must(or(p, "pef", null) != null || or(p, "fev1", null) != null, "没有测试数据");
            JsonObject r = obj("id", id(), "ctime", now(), "isother", or(p, "isother", "0"), "device", or(p, "device", "0"),
                    "type", or(p, "type", ""), "remark", or(p, "remark", ""));
            try {
                for (String k : new String[]{"pef", "fev1", "fev6", "fvc", "fevc", "fef2575"}) {
                    r.addProperty(k, String.valueOf(Float.parseFloat(or(p, k, "0"))));
                }
                for (String k : new String[]{"asthma", "cough", "wheezing", "pectoralgia", "phlegm", "heartburn"}) {
                    r.addProperty(k, String.valueOf(Integer.parseInt(or(p, k, "0"))));
                }
            } catch (NumberFormatException e) {
                throw new Refusal("测试数据格式错误");
            }
            // Rates against the user's targets: pef, fev1 and (for FEV6) fvc of the profile.
            r.addProperty("pef_rate", rate(str(r, "pef"), str(u, "pef")));
            r.addProperty("fev1_rate", rate(str(r, "fev1"), str(u, "fev1")));
            r.addProperty("fev6_rate", rate(str(r, "fev6"), str(u, "fvc")));
            r.addProperty("show_rate", str(r, "pef_rate") + "%");
            r.addProperty("show_val", str(r, "fev1"));
            list(u, "_pfts").add(r);
            return ok("上传成功", null);
        });
        route("/api/Scheme/getPftPage", true, SchemeRoutes::pftPage);
    }

    private static JsonObject pftPage(Map<String, String> p, JsonObject u) {
        List<JsonElement> l = newest(list(u, "_pfts"));
        l.removeIf(r -> !str(r, "isother").equals(or(p, "isother", "0")) || !str(r, "device").equals(or(p, "device", str(r, "device"))));
        return ok("获取成功", page(l, p, new JsonObject()));
    }
}
