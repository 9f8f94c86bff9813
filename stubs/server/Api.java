// Stand-in for the app's backend: the /OMSMob/ endpoints, replying {STS, MSG, TKN, CONTENT}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static server.Store.str;

class Api {

    static final String[] CREDENTIALS = {"payKey", "paySalt", "merchantSecretKey"};

    static synchronized JsonObject call(String route, JsonObject req, String token) {
        String sessionId = token == null ? null : Store.tokens.get(token);
        switch (route) {
            case "aartiReg/aartiAuthenticate.json":
                return login(req);
            case "aartiReg/registerAarti.json":
            case "registration/register.json":
            case "mpin/register.json":
                return registration(req, null);
            case "aartiReg/sendOTPForAarti.json":
            case "aartiReg/resendOTPForAarti.json":
            case "registration/sendOTP.json":
            case "registration/resendOTP.json":
            case "mpin/sendOTP.json":
            case "mpin/resendOTP.json":
                return registration(req, "send");
            case "aartiReg/verifyOTPForAarti.json":
            case "registration/verifyOTP.json":
            case "mpin/verifyOTP.json":
                return registration(req, "verify");
            case "aartiReg/setMPIN.json":
            case "registration/setMPIN.json":
            case "mpin/setMPIN.json":
                return registration(req, "mpin");
            case "registration/getOtpSenderList.json":
                return otpSenders(req);
            default:
                break;
        }
        if (sessionId == null) {
            return reply("601", "Session expired. Please login again.", null, null);
        }
        JsonObject session = Store.accounts.get(sessionId);
        JsonObject reply = sessionCall(route, req, session);
        reply.addProperty("TKN", token);
        return reply;
    }

    private static JsonObject sessionCall(String route, JsonObject req, JsonObject session) {
        switch (route) {
            case "config/aartiRefresh.json":
                return refresh(req, session);
            case "registration/changeMobile.json":
                return changeMobile(req);
            case "aartiMob/registerAartiMember.json":
                return registerMember(req, session);
            case "aartiMob/sendOTP.json":
            case "aartiMob/resendOTP.json":
                return memberOtp(req);
            case "aartiMob/verifyOTP.json":
                return memberVerify(req, session);
            case "aartiMob/captureSelfie.json":
                return captureSelfie(req);
            case "santsangMemberReg/reCaptureSelfie.json":
                return reCaptureSelfie(req);
            case "santsangMemberReg/reRegister.json":
                return reRegister(req);
            case "aartiMob/getRegisterMembers.json":
            case "aartiMob/getRegisterOperatorMembersAarti.json":
                return registeredMembers(req);
            case "aartiMob/appntAttendanceOperatorAarti.json":
                return operators(req);
            case "aartiMob/setGeoLocation.json":
                return geoLocation(req);
            case "attendance/markAttendance.json":
                return attendance(req);
            case "santsangView/getAudioVideoData.json":
                return schedule(req);
            case "aartiMob/updateArtiViewedStatus.json":
                return viewed(req);
            case "aartiMob/verifyQRMetaData.json":
                return s3Credentials(req);
            case "aartiMob/getReqAartiConversion.json":
                return conversion(req);
            case "omsmaster/logs.json":
                Store.records("logs").add(req);
                return reply("200", "Log saved", null, null);
            case "payment/getPaymentSchemesForSatsang.json":
                return schemes(session);
            case "payment/sevakendraSearchforPayment.json":
                return sevakendraForPayment(req);
            case "payment/getSantasangRechargeTxnMetaInfo.json":
                return initiatePayment(req, session);
            case "payment/pushSantsangRechargeTxnInfo.json":
                return completePayment(req);
            case "payment/santsangPaymentHistory.json":
                return paymentHistory(req);
            case "payment/userSearchForPayment.json":
                return userSearch(req);
            default:
                return reply("404", "No such service: " + route, null, null);
        }
    }

    static JsonObject reply(String sts, String msg, String tkn, JsonElement content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("STS", sts);
        reply.addProperty("MSG", msg);
        reply.addProperty("TKN", tkn == null ? "" : tkn);
        if (content != null) {
            reply.add("CONTENT", content);
        }
        return reply;
    }

    // ---- login and refresh

    private static JsonObject login(JsonObject req) {
        JsonObject account = Store.accounts.get(str(req, "aaratiId"));
        if (account == null) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        if (str(account, "mpin").isEmpty()) {
            return reply("201", "This Aarti Id is not registered yet. Please register.", null, null);
        }
        if (!str(account, "mpin").equals(str(req, "mpin"))) {
            return reply("500", "Incorrect MPIN", null, null);
        }
        String token = Store.newToken();
        Store.tokens.put(token, str(account, "aaratiId"));
        return reply("200", "Success", token, loginContent(account));
    }

    private static JsonObject refresh(JsonObject req, JsonObject session) {
        JsonObject account = Store.accounts.get(str(req, "aaratiId"));
        if (account == null || account != session) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        if (!str(account, "mpin").equals(str(req, "mpin"))) {
            return reply("500", "Incorrect MPIN", null, null);
        }
        return reply("200", "Success", null, loginContent(account));
    }

    /** The account's current state as the login reply carries it; credentials encrypted with its uwLPZNpvpFvf9Eh value. */
    static JsonObject loginContent(JsonObject account) {
        JsonObject content = account.deepCopy();
        JsonObject config = Store.config;
        JsonObject s3 = Store.s3();
        String key = str(account, "uwLPZNpvpFvf9Eh");
        for (String name : Arrays.asList("appVersion", "appVersionBeta", "appUrl", "aartiVideoTotalCount")) {
            content.addProperty(name, str(config, name));
        }
        for (String name : CREDENTIALS) {
            content.addProperty(name, Codec.encrypt(str(config.getAsJsonObject("pay"), name), key));
        }
        content.addProperty("s3Path", Codec.encrypt(str(s3, "rawPath"), key));
        content.addProperty("s3Accesskey", Codec.encrypt(str(s3, "accessKey"), key));
        content.addProperty("s3Secret", Codec.encrypt(str(s3, "secret"), key));
        content.addProperty("s3Region", str(s3, "region"));
        content.addProperty("s3BucketName", Codec.encrypt(str(s3, "bucket"), key));
        content.addProperty("s3UploadPathSatsang", Codec.encrypt(str(s3, "uploadPath"), key));
        content.addProperty("s3UploadAccessKeySatsang", Codec.encrypt(str(s3, "accessKey"), key));
        content.addProperty("s3UploadSecretSatsang", Codec.encrypt(str(s3, "secret"), key));
        String count = String.valueOf(membersOf(str(account, "aaratiId")).size());
        content.addProperty("santsangMemRegCount", count);
        content.addProperty("aaratiMemRegCount", count);
        JsonArray menu = new JsonArray();
        for (JsonElement e : Store.menuList) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("root", "0");
            item.addProperty("status", "Y");
            item.addProperty("code", str(item, "name"));
            item.addProperty("notificationCount", "0");
            menu.add(item);
        }
        content.add("menuList", menu);
        return content;
    }

    // ---- registration and forgot MPIN (no session)

    private static JsonObject registration(JsonObject req, String step) {
        JsonObject account = Store.account(str(req, "aaratiId"), str(req, "jangananaId"));
        if (account == null) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        String id = str(account, "aaratiId");
        if ("send".equals(step)) {
            String otp = Store.newOtp();
            for (String key : Arrays.asList(id, str(account, "jangananaId"), str(account, "mobileNo"))) {
                Store.otps.put(key, otp);
            }
            System.out.println("stub server OTP for " + id + ": " + otp);
            return reply("200", "OTP sent to your registered mobile number", null, null);
        }
        if ("verify".equals(step)) {
            if (!str(req, "otp").trim().equals(Store.otps.get(id))) {
                return reply("500", "Invalid OTP", null, null);
            }
            for (String key : Arrays.asList(id, str(account, "jangananaId"), str(account, "mobileNo"))) {
                Store.otps.remove(key);
            }
            Store.verified.add(id);
        }
        if ("mpin".equals(step)) {
            if (!Store.verified.remove(id)) {
                return reply("303", "Please verify the OTP first", null, null);
            }
            account.addProperty("mpin", str(req, "mpin"));
            account.addProperty("isRegister", "Y");
            if (!str(req, "pravachanLanguage").isEmpty()) {
                account.addProperty("aartiLang", str(req, "pravachanLanguage"));
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("jangananaid", str(account, "jangananaId"));
        content.addProperty("name", str(account, "name"));
        content.addProperty("mobileNo", str(account, "mobileNo"));
        content.addProperty("imageUrl", str(account, "imageUrl"));
        content.addProperty("aartiId", id);
        content.addProperty("aartiName", str(account, "aaratiName"));
        content.addProperty("aartiTalukaName", str(account, "samitiTaluka"));
        content.addProperty("aartiDistrictName", str(account, "samitiDistrict"));
        content.addProperty("aartiPeethName", str(account, "peethName"));
        content.addProperty("aartiVillageName", str(account, "villageName"));
        addVersions(content);
        return reply("200", "Success", null, content);
    }

    private static JsonObject otpSenders(JsonObject req) {
        JsonObject account = Store.account(str(req, "jangananaId"), str(req, "jangananaId"));
        if (account == null) {
            return reply("404", "Invalid Janganana Id", null, null);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.padadhikaris) {
            if (str(e.getAsJsonObject(), "aaratiId").equals(str(account, "aaratiId"))) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("aaratiId");
                list.add(item);
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("isNonPadadhikari", str(account, "isNonPadadhikari"));
        content.add("lstDto", list);
        return reply("200", "Success", null, content);
    }

    private static JsonObject changeMobile(JsonObject req) {
        JsonObject account = Store.account(str(req, "jangananaId"), str(req, "jangananaId"));
        if (account == null) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        Store.records("changeMobile").add(req);
        return reply("200", "SUCCESS", null, null);
    }

    // ---- members (the sevakendra is the session's)

    private static JsonObject registerMember(JsonObject req, JsonObject session) {
        JsonObject member = Store.members.get(str(req, "jangananaId"));
        if (member == null) {
            return reply("404", "Invalid Janganana Id", null, null);
        }
        String at = str(member, "aaratiId");
        JsonObject content = new JsonObject();
        content.addProperty("mobileNo", str(member, "mobileNo"));
        content.addProperty("aaratiId", str(session, "aaratiId"));
        content.addProperty("aaratiName", str(session, "aaratiName"));
        content.addProperty("aaratiPeethName", str(session, "peethName"));
        addVersions(content);
        if (at.equals(str(session, "aaratiId"))) {
            return reply("519", "Member is already registered with this sevakendra", null, null);
        }
        if (!at.isEmpty()) {
            content.addProperty("userName", str(member, "name"));
            content.addProperty("existingAaratiId", at);
            content.addProperty("existingAaratiName", str(Store.accounts.get(at), "aaratiName"));
            return reply("520", "Member is registered with another sevakendra", null, content);
        }
        content.addProperty("jangananaid", str(member, "jangananaId"));
        content.addProperty("name", str(member, "name"));
        return reply("200", "Success", null, content);
    }

    private static JsonObject memberOtp(JsonObject req) {
        JsonObject member = Store.members.get(str(req, "jangananaId"));
        if (member == null) {
            return reply("404", "Invalid Janganana Id", null, null);
        }
        String otp = Store.newOtp();
        Store.otps.put(str(member, "jangananaId"), otp);
        Store.otps.put(str(member, "mobileNo"), otp);
        System.out.println("stub server OTP for " + str(member, "jangananaId") + ": " + otp);
        JsonObject content = new JsonObject();
        content.addProperty("mobileNo", str(member, "mobileNo"));
        return reply("200", "OTP sent", null, content);
    }

    private static JsonObject memberVerify(JsonObject req, JsonObject session) {
        String id = str(req, "jangananaId");
        if (!Store.members.containsKey(id)) {
            return reply("404", "Invalid Janganana Id", null, null);
        }
        if (!Store.otps.containsKey(id)) {
            return reply("303", "No OTP is pending for this member. Please send a new one.", null, null);
        }
        if (!str(req, "otp").trim().equals(Store.otps.get(id))) {
            return reply("500", "Invalid OTP", null, null);
        }
        Store.otps.remove(id);
        Store.otps.remove(str(Store.members.get(id), "mobileNo"));
        Store.verified.add(str(session, "aaratiId") + "/" + id);
        return reply("200", "OTP verified", null, null);
    }

    private static JsonObject captureSelfie(JsonObject req) {
        JsonObject member = Store.members.get(str(req, "jangananaId"));
        String aartiId = str(req, "aartiId");
        if (member == null || !Store.accounts.containsKey(aartiId)) {
            return reply("404", "Invalid Janganana Id", null, null);
        }
        String at = str(member, "aaratiId");
        if (at.equals(aartiId)) {
            return reply("519", "Member is already registered with this sevakendra", null, null);
        }
        if (!at.isEmpty()) {
            return reply("520", "Member is registered with another sevakendra", null, null);
        }
        if (!Store.verified.remove(aartiId + "/" + str(member, "jangananaId"))) {
            return reply("303", "OTP is not verified for this member", null, null);
        }
        member.addProperty("aaratiId", aartiId);
        member.addProperty("registrationDate", Store.today());
        return reply("200", "Member registered", null, null);
    }

    private static JsonObject reCaptureSelfie(JsonObject req) {
        JsonObject member = Store.members.get(str(req, "jangananaId"));
        if (member == null) {
            return reply("404", "Invalid Janganana Id", null, null);
        }
        JsonObject selfie = new JsonObject();
        selfie.addProperty("jangananaId", str(member, "jangananaId"));
        selfie.addProperty("imageLength", str(req, "userImage").length());
        Store.records("selfies").add(selfie);
        return reply("200", "Success", null, null);
    }

    private static JsonObject reRegister(JsonObject req) {
        JsonObject member = Store.members.get(str(req, "jangananaId"));
        String to = str(req, "sevakendraId");
        if (member == null || !Store.accounts.containsKey(to)) {
            return reply("404", "Invalid Janganana Id or sevakendra", null, null);
        }
        if (!str(member, "aaratiId").equals(str(req, "existingSevakendraId"))) {
            return reply("500", "Member is not registered with sevakendra " + str(req, "existingSevakendraId"), null, null);
        }
        member.addProperty("aaratiId", to);
        member.addProperty("registrationDate", Store.today());
        JsonObject transfer = req.deepCopy();
        transfer.addProperty("date", Store.today());
        Store.records("transfers").add(transfer);
        return reply("200", "SUCCESS", null, null);
    }

    static List<JsonObject> membersOf(String aartiId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : Store.members.values()) {
            if (str(m, "aaratiId").equals(aartiId)) {
                list.add(m);
            }
        }
        return list;
    }

    private static JsonObject registeredMembers(JsonObject req) {
        JsonObject account = Store.accounts.get(str(req, "aartiId"));
        if (account == null) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : membersOf(str(account, "aaratiId"))) {
            JsonObject bean = new JsonObject();
            bean.addProperty("registrationDate", str(m, "registrationDate"));
            bean.addProperty("janaganaId", str(m, "jangananaId"));
            bean.addProperty("userName", str(m, "name"));
            bean.addProperty("designationName", str(m, "designationName"));
            bean.addProperty("sadasyaType", str(m, "sadasyaType"));
            bean.addProperty("mobileNumber", str(m, "mobileNo"));
            bean.addProperty("isOperator", str(m, "isOperator"));
            bean.addProperty("isReadOnlyAccess", str(m, "isReadOnlyAccess"));
            list.add(bean);
        }
        JsonObject content = new JsonObject();
        content.add("sevakendraRegiListBeanList", list);
        content.addProperty("designation_id", str(account, "designationId"));
        content.addProperty("attendance_Operator_No_Of_Padadhikari", str(Store.config, "attendanceOperatorNoOfPadadhikari"));
        return reply("200", "Success", null, content);
    }

    private static JsonObject operators(JsonObject req) {
        String aartiId = str(req, "aartiId");
        List<String> ids = Arrays.asList(str(req, "janagananaIdArray").split(","));
        for (String id : ids) {
            if (!aartiId.equals(str(Store.members.get(id), "aaratiId"))) {
                return reply("404", "Member " + id + " is not registered with this sevakendra", null, null);
            }
        }
        for (JsonObject m : membersOf(aartiId)) {
            m.addProperty("isOperator", ids.contains(str(m, "jangananaId")) ? "Y" : "N");
        }
        Store.records("operators").add(req);
        return reply("200", "Success", null, null);
    }

    private static JsonObject geoLocation(JsonObject req) {
        JsonObject account = Store.accounts.get(str(req, "aartiId"));
        if (account == null) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        account.addProperty("geoLocation", str(req, "geoLocation"));
        account.addProperty("locationName", str(req, "locationName"));
        account.addProperty("aaratiLocation", str(req, "geoLocation"));
        return reply("200", "Location updated successfully", null, null);
    }

    private static JsonObject attendance(JsonObject req) {
        if (str(req, "eventId").isEmpty() || !req.has("attendanceSlotArray")) {
            return reply("500", "No attendance data", null, null);
        }
        JsonArray marked = Store.records("attendance");
        JsonArray failed = new JsonArray();
        for (JsonElement slot : req.getAsJsonArray("attendanceSlotArray")) {
            JsonObject row = new JsonObject();
            row.addProperty("eventId", str(req, "eventId"));
            row.addProperty("eventUserId", str(req, "eventUserId"));
            row.addProperty("attendanceType", str(req, "attendanceType"));
            row.addProperty("slot", slot.getAsString());
            boolean already = false;
            for (JsonElement e : marked) {
                JsonObject o = e.getAsJsonObject();
                already |= str(o, "eventId").equals(str(row, "eventId")) && str(o, "eventUserId").equals(str(row, "eventUserId"))
                        && str(o, "slot").equals(str(row, "slot"));
            }
            if (already) {
                failed.add(slot.getAsString());
            } else {
                marked.add(row);
            }
        }
        if (failed.size() > 0) {
            JsonObject content = new JsonObject();
            content.add("failedSlot", failed);
            return reply("504", "Attendance was already marked for some slots", null, content);
        }
        return reply("200", "Attendance marked", null, null);
    }

    // ---- santsang

    private static JsonObject schedule(JsonObject req) {
        JsonObject account = Store.accounts.get(str(req, "sevakendraId"));
        if (account == null) {
            return reply("404", "Invalid sevakendra", null, null);
        }
        String lang = "Marathi".equalsIgnoreCase(str(account, "aartiLang")) ? "M" : "H";
        JsonObject content = new JsonObject();
        content.addProperty("sevakendraId", str(account, "aaratiId"));
        content.addProperty("sevakendraName", str(account, "aaratiName"));
        content.addProperty("langCode", lang);
        for (String name : Arrays.asList("playDayOfWeek", "playTimeOfDay", "pravachanTemplate", "grade", "memberTotal", "lastGrade", "lastAttended")) {
            content.addProperty(name, str(account, name));
        }
        JsonArray info = new JsonArray();
        info.add(video("S" + lang + ".mp3", lang, "Instruction"));
        JsonArray bhajan = new JsonArray();
        int total = Integer.parseInt(str(Store.config, "aartiVideoTotalCount"));
        for (int i = 1; i <= total; i++) {
            bhajan.add(video(lang + i + ".mp4", lang, "Aarti"));
        }
        content.add("info", info);
        content.add("bhajan", bhajan);
        content.add("pravachan", new JsonArray());
        content.add("mantra", new JsonArray());
        return reply("200", "Success", null, content);
    }

    private static JsonObject video(String name, String lang, String entityType) {
        byte[] bytes = S3.media(name);
        JsonObject video = new JsonObject();
        video.addProperty("videoId", name.substring(0, name.indexOf('.')));
        video.addProperty("videoName", name);
        video.addProperty("videoSize", String.valueOf(bytes.length));
        video.addProperty("videoChecksum", Codec.md5(bytes));
        video.addProperty("videoLength", Store.config.get("videoLengthSeconds").getAsLong());
        video.addProperty("slotDate", "");
        video.addProperty("slotDateTime", "");
        video.addProperty("mediaType", name.substring(name.indexOf('.') + 1));
        video.addProperty("langCode", lang);
        video.addProperty("entityType", entityType);
        return video;
    }

    private static JsonObject viewed(JsonObject req) {
        JsonObject account = Store.accounts.get(str(req, "aartiId"));
        if (account == null) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        account.addProperty("lastViewedAarti", str(req, "aartiViewStatus"));
        return reply("200", "Aarti viewed status updated", null, null);
    }

    private static JsonObject s3Credentials(JsonObject req) {
        JsonObject account = Store.accounts.get(str(req, "aartiId"));
        if (account == null) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        account.addProperty("artiDownloadCount", str(req, "artiDownloadCount"));
        JsonObject s3 = Store.s3();
        String key = str(s3, "secretKeyAarti");
        JsonObject content = new JsonObject();
        content.addProperty("secretKeyAarti", key);
        content.addProperty("s3AccessKeyAarti", Codec.encrypt(str(s3, "accessKey"), key));
        content.addProperty("s3SecretAarti", Codec.encrypt(str(s3, "secret"), key));
        content.addProperty("s3RegionAarti", str(s3, "region"));
        content.addProperty("s3BucketNameAarti", Codec.encrypt(str(s3, "bucket"), key));
        content.addProperty("s3RawPathAarti", Codec.encrypt(str(s3, "rawPath"), key));
        return reply("200", "Success", null, content);
    }

    private static JsonObject conversion(JsonObject req) {
        JsonObject account = Store.accounts.get(str(req, "aaratiId"));
        if (account == null) {
            return reply("404", "Invalid Aarti Id", null, null);
        }
        String msg = "Your request for santsang conversion has been received";
        account.addProperty("conversionStatusMessage", msg);
        Store.records("conversions").add(req);
        JsonObject content = new JsonObject();
        content.addProperty("mobileNo", str(account, "mobileNo"));
        return reply("200", msg, null, content);
    }

    // ---- payment

    /** The scheme named by the session account's schemeId (set through /stub/set), else the santsang scheme. */
    private static JsonObject schemes(JsonObject session) {
        String schemeId = str(session, "schemeId");
        for (JsonElement e : Store.schemes) {
            JsonObject scheme = e.getAsJsonObject();
            if (schemeId.isEmpty() ? "Y".equals(str(scheme, "isSantasangScheme")) : schemeId.equals(str(scheme, "schemeId"))) {
                return reply("200", "Success", null, scheme.deepCopy());
            }
        }
        return reply("404", "No such scheme", null, null);
    }

    private static JsonObject sevakendraForPayment(JsonObject req) {
        JsonObject account = Store.accounts.get(str(req, "sevakendraId"));
        if (account == null) {
            return reply("404", "Sevakendra not found", null, null);
        }
        if (str(account, "mpin").isEmpty()) {
            return reply("537", "Sevakendra is not registered", null, null);
        }
        JsonObject content = new JsonObject();
        content.addProperty("sevakendraId", str(account, "aaratiId"));
        content.addProperty("name", str(account, "name"));
        content.addProperty("mobileNo", str(account, "mobileNo"));
        content.addProperty("sevakendraName", str(account, "aaratiName"));
        content.addProperty("sevakendraTalukaName", str(account, "samitiTaluka"));
        content.addProperty("sevakendraPeethName", str(account, "peethName"));
        content.addProperty("sevakendraDistrictName", str(account, "samitiDistrict"));
        return reply("200", "Success", null, content);
    }

    private static JsonObject initiatePayment(JsonObject req, JsonObject session) {
        JsonObject scheme = null;
        for (JsonElement e : Store.schemes) {
            if (str(e.getAsJsonObject(), "schemeId").equals(str(req, "subscriptionSchemeId"))) {
                scheme = e.getAsJsonObject();
            }
        }
        if (scheme == null || !Store.accounts.containsKey(str(req, "forSevakendraId"))) {
            return reply("500", "Invalid scheme or sevakendra", null, null);
        }
        JsonObject txn = req.deepCopy();
        String tokenNo = "ST" + System.currentTimeMillis() + (++Store.counter);
        txn.addProperty("serverTokenNo", tokenNo);
        txn.addProperty("status", "PENDING");
        txn.addProperty("amount", str(scheme, "schemeAmount"));
        txn.addProperty("paidBy", str(session, "aaratiId"));
        Store.transactions.put(tokenNo, txn);
        JsonObject pay = Store.config.getAsJsonObject("pay");
        JsonObject content = new JsonObject();
        content.addProperty("serverTokenNo", tokenNo);
        for (String name : Arrays.asList("successURL", "failURL", "googlepayEnable", "phonepayEnable")) {
            content.addProperty(name, str(pay, name));
        }
        return reply("200", "Success", null, content);
    }

    private static JsonObject completePayment(JsonObject req) {
        JsonObject txn = Store.transactions.get(str(req, "serverTokenNo"));
        if (txn == null || !"PENDING".equals(str(txn, "status"))) {
            return reply("401", "Transaction not found or already processed", null, null);
        }
        txn.addProperty("status", str(req, "txnStatus"));
        txn.addProperty("paymentVendorTxnResponse", str(req, "paymentVendorTxnResponse"));
        JsonObject content = new JsonObject();
        if (!"TXN_FROMAPK_COMPLETED".equals(str(req, "txnStatus"))) {
            content.addProperty("isSuccess", "N");
            content.addProperty("invoiceTokenNumber", "");
            return reply("200", "Payment not completed", null, content);
        }
        JsonObject account = Store.accounts.get(str(txn, "forSevakendraId"));
        JsonArray payments = Store.records("payments");
        JsonObject payment = new JsonObject();
        payment.addProperty("invoiceNo", String.format("INV%04d", payments.size() + 1));
        payment.addProperty("invoiceToken", Store.newToken());
        payment.addProperty("forSevakendraId", str(account, "aaratiId"));
        payment.addProperty("userDisplayNameFor", str(account, "aaratiName"));
        payment.addProperty("amount", str(txn, "amount"));
        payment.addProperty("paidByFullName", str(txn, "paidByFullName").isEmpty() ? str(txn, "firstName") : str(txn, "paidByFullName"));
        payment.addProperty("schemeId", str(txn, "subscriptionSchemeId"));
        payment.addProperty("date", Store.today());
        payment.addProperty("serverTokenNo", str(txn, "serverTokenNo"));
        payments.add(payment);
        if (!str(req, "pravachanTemplate").isEmpty()) {
            account.addProperty("pravachanTemplate", str(req, "pravachanTemplate"));
        }
        account.addProperty("santasangSubEndDate", extendOneYear(str(account, "santasangSubEndDate")));
        content.addProperty("isSuccess", "Y");
        content.addProperty("invoiceTokenNumber", str(payment, "invoiceToken"));
        return reply("200", "Payment successful", null, content);
    }

    private static String extendOneYear(String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            Calendar end = Calendar.getInstance();
            end.setTime(format.parse(endDate));
            if (end.after(calendar)) {
                calendar = end;
            }
        } catch (Exception e) {
            // no end date yet: a year from today
        }
        calendar.add(Calendar.YEAR, 1);
        return format.format(calendar.getTime());
    }

    private static JsonObject paymentHistory(JsonObject req) {
        String id = str(req, "sevakendraId");
        if (!Store.accounts.containsKey(id)) {
            return reply("404", "Sevakendra not found", null, null);
        }
        JsonArray list = new JsonArray();
        long total = 0;
        for (JsonElement e : Store.records("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "forSevakendraId").equals(id)) {
                JsonObject item = new JsonObject();
                for (String name : Arrays.asList("invoiceNo", "userDisplayNameFor", "amount", "invoiceToken")) {
                    item.addProperty(name, str(p, name));
                }
                list.add(item);
                total += Long.parseLong(str(p, "amount"));
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("totalTxnAmount", String.valueOf(total));
        content.add("paymentHistoryList", list);
        return reply("200", "Success", null, content);
    }

    private static JsonObject userSearch(JsonObject req) {
        String search = str(req, "searchString").trim().toLowerCase();
        JsonArray list = new JsonArray();
        List<JsonObject> people = new ArrayList<>(Store.accounts.values());
        people.addAll(Store.members.values());
        for (JsonObject p : people) {
            if (!search.isEmpty() && (str(p, "jangananaId").equalsIgnoreCase(search) || str(p, "mobileNo").equals(search)
                    || str(p, "name").toLowerCase().contains(search))) {
                JsonObject user = new JsonObject();
                user.addProperty("jnmsId", str(p, "jangananaId"));
                user.addProperty("fullName", str(p, "name"));
                user.addProperty("mobileNo", str(p, "mobileNo"));
                list.add(user);
            }
        }
        return reply("200", "Success", null, list);
    }

    // ---- PDFs (GET, no session)

    static synchronized byte[] pdf(String route, Map<String, String> query) {
        if (route.equals("pdf/generatePayReceiptDocSatsang.json") || route.equals("pdf/generatePayReceiptDoc.json")) {
            for (JsonElement e : Store.records("payments")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "invoiceToken").equals(query.get("invoice_token"))) {
                    return Codec.pdf(Arrays.asList("Santsang payment receipt", "Invoice no: " + str(p, "invoiceNo"),
                            "Date: " + str(p, "date"), "Sevakendra: " + str(p, "userDisplayNameFor") + " (" + str(p, "forSevakendraId") + ")",
                            "Paid by: " + str(p, "paidByFullName"), "Amount: Rs. " + str(p, "amount")));
                }
            }
        }
        if (route.equals("pdf/generateSantsangApprovalReceiptDoc.json")) {
            JsonObject account = Store.accounts.get(query.get("arid"));
            if (account != null) {
                return Codec.pdf(Arrays.asList("Santsang approval receipt", "Aarti id: " + str(account, "aaratiId"),
                        "Sevakendra: " + str(account, "aaratiName"), "Adhyaksha: " + str(account, "name"),
                        "Status: " + str(account, "conversionStatusMessage"), "Date: " + Store.today()));
            }
        }
        return null;
    }

    private static void addVersions(JsonObject content) {
        for (String name : Arrays.asList("appVersion", "appVersionBeta", "appUrl")) {
            content.addProperty(name, str(Store.config, name));
        }
    }
}
