/*
 * The account part's endpoints of the backend stand-in (see AppServer): a user store seeded from
 * stubs/server/account/users.json, with what clients send kept in memory. The account service
 * (AccountHttpManager) answers a success with the data as the body and a refusal with an HTTP error
 * and {"code", "message", "data"}; the baby app's endpoints answer {"code": 0, "message", "data"}.
 * A signed-in request carries "Authorization: XDS <token>". Phone and account fields come hidden
 * with AccountCrypto's key (AES/ECB/PKCS5 in Base64), passwords RSA-encrypted with the key of /v2/sec.
 *   GET  /v2/sec            {"key": Base64 of the PEM public key} that passwords are encrypted with
 *   POST /v2/sms_code       {phone, nation_code, type}: makes a 6-digit code for the phone, kept in the
 *                           store (smsCode(phone) reads it); data {"time": 60}
 *   POST /v2/logins         platform "verify_code_logins" {account, authnum}: signs in by SMS code (a new
 *                           number registers); platform "phone": with a password and no authnum signs in
 *                           by phone and password (the login screen's password form), with neither sends
 *                           a code {"time", "needpass"}, with authnum binds the phone to the signed-in user,
 *                           or, nobody signed in, with authnum and password registers the new number
 *                           (a number that has an account is refused)
 *   GET  /address           the signed-in user's shipping addresses, a list; POST adds one {recipient, phone_number,
 *                           postcode, detail, province, city, area}, POST /address/{id} replaces that one; both
 *                           answer the address with its "id" and its detail again as "detail_new" (what the
 *                           app reads back)
 *   GET  /v2/phone_bind     {openid, token} of a carrier's one-key sign-in: refused, as carrier sign-in is not
 *                           rebuilt and no carrier's number is known here
 *   POST /reg               {account: an e-mail, password (as typed)}: registers the e-mail and signs it in
 *                           (an e-mail that has an account is refused)
 *   POST /retrieve_pass     {account, nation_code}: sends a code to the phone of an account {"time"}; with
 *                           {authnum, password} too, sets that account's password after the code
 *   POST /v2/userlogin      {account, password}: signs in by phone, e-mail or nickname and password
 *   POST /v2/logout         ends the token's session
 *   GET  /me, PUT /me       the signed-in user; PUT sets the fields the body names (nickname, location,
 *                           hospital_id, ...; a hospital_id also sets "hospital" to that hospital's name)
 *   POST /v2/phone          {phone, nation_code, verify}: binds the phone after its SMS code
 *   GET  /question_report   {"ftags": account/feedback_tags.json, "data": the user's feedback}
 *   POST /question_report   the user's feedback (content, contact, images...), kept; {"status_code": 200, "id"}
 *   GET  /user/info         the baby app's view of the user {user_id, nickname, header, points, love, phone}
 *   GET  /app/tools         the "me" page's tools, account/tools.json
 *   POST /forget_account    {account: a nickname}: how that account signs in, {"id", "username" (its phone
 *                           or e-mail with the middle hidden), "platform" (4 phone, 3 e-mail), "time"
 *                           (seconds before the next search)}; an unknown nickname is refused
 *   GET  /gethospitals      {cityid}: the city's hospitals from account/hospitals.json, a list of
 *                           {"id", "name", "parent_id"} (the city)
 *   POST /dna/validate      {phone, nation_code, op_type, code}: the account-safety check of a bound phone
 *                           (its phone hidden); without code sends one {"time": 60}, with the right code
 *                           answers {"ticket"} (a random token that the re-binding of a new phone carries).
 *                           A phone sent in the clear is the password login's check of the number
 *                           (VerifyAuthTask): {"data": {"pred": 0}}, no further check asked (a risk engine is
 *                           not rebuilt); a malformed number is refused
 *   GET  /validate/find     the password recovery page (HTML): a form for the account's e-mail; POST {email}
 *                           makes a reset code for a known e-mail, kept as its SMS codes are (smsCode(email)),
 *                           and answers the reset form {email, code, password} that posts to /reset-password
 *   POST /reset-password    {email, code, password}: with the e-mail's code sets the new password and signs in,
 *                           answering a redirect to "xiyou::success::" + the URL-encoded login answer; otherwise
 *                           to "xiyou::failure::" + {"code", "message"} (the navigations the app's page catches)
 *   GET  /password/change   the password change page that the account safety page opens (HTML): a form for the
 *                           account (phone, e-mail or nickname), its password and the new one; POST
 *                           {account, password, new_password} sets the new password when the old one is right
 *   GET  /getUserBindInfo   the signed-in user's bindings: {"myid", "phone", "nation_code" (when a phone is
 *                           bound), "main": "phone", or {"username": the e-mail} for an e-mail account}
 *   GET  /mymobile_account  the accounts signed in on the device that asks, a list of {"id", "username" (its
 *                           phone, or its e-mail), "platform" (4 phone, 3 e-mail)}; empty for a device with none
 * A login answers {"authentication_token", "is_new_uid", "user": {"id", "nickname", "screen_name",
 * "phone_number", "nation_code", "email", "avatar", "location", "hospital"}}, and keeps the account for the
 * device that asks: the "openudid" of the Base64 JSON "statinfo" header that the app sends with each request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AccountApi {

    /** The key that AccountCrypto shares with the account service. */
    static final String FIELD_KEY = "acct-field-key16";

    /** The refusal codes the account screens read. */
    static final int CODE_WRONG_SMS_CODE = 11001001;
    static final int CODE_WRONG_PASSWORD = 11001002;
    static final int CODE_NOT_SIGNED_IN = 11001003;
    static final int CODE_BAD_REQUEST = 11001004;

    private static AccountApi current;
    /** The service's key pair, made once a process as a real service keeps its key: the app caches it. */
    private static KeyPair keys;

    private final File dir;
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The accounts signed in on each device, by the device's id, in the order they first signed in. */
    private final Map<String, List<JSONObject>> devices = new ConcurrentHashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;

    private AccountApi(File dir) throws IOException {
        this.dir = dir;
        try {
            JSONArray seed = read("users.json").getJSONArray("users");
            for (int i = 0; i < seed.length(); i++) {
                users.add(seed.getJSONObject(i));
            }
            synchronized (AccountApi.class) {
                if (keys == null) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(1024);
                    keys = generator.generateKeyPair();
                }
            }
            rsa = keys;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static void register(AppServer server) {
        try {
            AccountApi api = new AccountApi(new File(System.getProperty("user.dir"), "stubs/server/account"));
            current = api;
            serve(server, "/v2/sec", api::publicKey);
            serve(server, "/v2/sms_code", api::smsCode);
            serve(server, "/v2/logins", api::logins);
            serve(server, "/v2/userlogin", api::passwordLogin);
            serve(server, "/retrieve_pass", api::retrievePassword);
            serve(server, "/reg", api::registerEmail);
            serve(server, "/address", api::address);
            serve(server, "/v2/phone_bind", exchange -> refuse(exchange, 403, CODE_BAD_REQUEST, "carrier numbers are not available"));
            serve(server, "/v2/logout", api::logout);
            serve(server, "/me", api::me);
            serve(server, "/v2/phone", api::bindPhone);
            serve(server, "/question_report", api::feedback);
            // The app posts feedback to "/question_report/?type=...".
            serve(server, "/question_report/", api::feedback);
            serve(server, "/user/info", api::babyUserInfo);
            serve(server, "/app/tools", api::tools);
            serve(server, "/gethospitals", api::hospitals);
            serve(server, "/forget_account", api::forgetAccount);
            serve(server, "/getUserBindInfo", api::bindInfo);
            serve(server, "/mymobile_account", api::deviceAccounts);
            serve(server, "/dna/validate", api::validatePhone);
            serve(server, "/validate/find", api::findPassword);
            serve(server, "/reset-password", api::resetPassword);
            serve(server, "/password/change", api::changePassword);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An endpoint of this store; an error it throws answers 500. */
    private interface Endpoint {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static void serve(AppServer server, String path, Endpoint endpoint) {
        server.serve(path, exchange -> {
            try {
                endpoint.handle(exchange);
            } catch (Exception e) {
                refuse(exchange, 500, 500, String.valueOf(e.getMessage()));
            }
        });
    }

    /** The store of the running server (for a run or a test to read the SMS code it "sent"). */
    public static AccountApi current() {
        return current;
    }

    /** The last SMS code made for the phone number, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void publicKey(HttpExchange exchange) throws Exception {
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(rsa.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----";
        ok(exchange, new JSONObject().put("key", Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.UTF_8))));
    }

    private void smsCode(HttpExchange exchange) throws Exception {
        JSONObject body = body(exchange);
        String phone = reveal(body.optString("phone"));
        if (!isPhone(phone)) {
            refuse(exchange, 400, CODE_BAD_REQUEST, "invalid phone number");
            return;
        }
        sendCode(phone);
        ok(exchange, new JSONObject().put("time", 60));
    }

    private void logins(HttpExchange exchange) throws Exception {
        JSONObject body = body(exchange);
        String platform = body.optString("platform");
        String phone = reveal(body.optString("account"));
        if ("phone".equals(platform)) {
            if (!isPhone(phone)) {
                refuse(exchange, 400, CODE_BAD_REQUEST, "invalid phone number");
            } else if (body.has("password") && body.optString("authnum").isEmpty()) {
                signIn(exchange, phone, body);
            } else if (body.optString("authnum").isEmpty()) {
                sendCode(phone);
                ok(exchange, new JSONObject().put("time", 60).put("needpass", 0));
            } else {
                JSONObject user = sessions.get(token(exchange));
                if (user == null && body.has("password")) {
                    registerPhone(exchange, phone, body);
                } else if (user == null) {
                    refuse(exchange, 401, CODE_NOT_SIGNED_IN, "not signed in");
                } else if (checkCode(exchange, phone, body.optString("authnum"))) {
                    synchronized (this) {
                        user.put("phone_number", phone).put("nation_code", body.optString("nation_code", "86"));
                    }
                    ok(exchange, login(exchange, user, false));
                }
            }
            return;
        }
        if (!"verify_code_logins".equals(platform)) {
            refuse(exchange, 400, CODE_BAD_REQUEST, "unsupported platform");
            return;
        }
        if (!checkCode(exchange, phone, body.optString("authnum"))) {
            return;
        }
        boolean isNew;
        JSONObject user;
        synchronized (this) {
            user = find(phone);
            isNew = user == null;
            if (isNew) {
                user = new JSONObject().put("id", 1000 + users.size() + 1).put("nickname", "")
                        .put("phone_number", phone).put("nation_code", body.optString("nation_code", "86"))
                        .put("love", 0).put("points", 0);
                users.add(user);
            }
        }
        ok(exchange, login(exchange, user, isNew));
    }

    /** A new account for the phone after its code, with the body's RSA-encrypted password. */
    private void registerPhone(HttpExchange exchange, String phone, JSONObject body) throws Exception {
        String password = password(exchange, body);
        if (password == null) {
            return;
        }
        JSONObject user;
        synchronized (this) {
            if (find(phone) != null) {
                refuse(exchange, 400, CODE_BAD_REQUEST, "this number already has an account");
                return;
            }
            if (!checkCode(exchange, phone, body.optString("authnum"))) {
                return;
            }
            user = new JSONObject().put("id", 1000 + users.size() + 1).put("nickname", "")
                    .put("phone_number", phone).put("nation_code", body.optString("nation_code", "86"))
                    .put("password", password).put("love", 0).put("points", 0);
            users.add(user);
        }
        ok(exchange, login(exchange, user, true));
    }

    private void address(HttpExchange exchange) throws Exception {
        JSONObject user = sessions.get(token(exchange));
        if (user == null) {
            refuse(exchange, 401, CODE_NOT_SIGNED_IN, "not signed in");
            return;
        }
        JSONArray list;
        synchronized (this) {
            list = user.optJSONArray("addresses");
            if (list == null) {
                user.put("addresses", list = new JSONArray());
            }
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            AppServer.send(exchange, 200, "application/json; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject address = body(exchange);
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            String id = path.startsWith("/address/") ? path.substring("/address/".length()) : String.valueOf(list.length() + 1);
            address.put("id", id);
            int at = list.length();
            for (int i = 0; i < list.length(); i++) {
                if (id.equals(list.getJSONObject(i).optString("id"))) {
                    at = i;
                }
            }
            list.put(at, address);
        }
        ok(exchange, new JSONObject(address.toString()).put("detail_new", address.optString("detail")));
    }

    private void registerEmail(HttpExchange exchange) throws Exception {
        JSONObject body = body(exchange);
        String email = body.optString("account");
        JSONObject user;
        synchronized (this) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || find(email) != null) {
                refuse(exchange, 400, CODE_BAD_REQUEST, "this e-mail can't be registered");
                return;
            }
            user = new JSONObject().put("id", 1000 + users.size() + 1).put("nickname", "").put("email", email)
                    .put("password", body.optString("password")).put("love", 0).put("points", 0);
            users.add(user);
        }
        ok(exchange, login(exchange, user, true));
    }

    private void retrievePassword(HttpExchange exchange) throws Exception {
        JSONObject body = body(exchange);
        String phone = reveal(body.optString("account"));
        JSONObject user;
        synchronized (this) {
            user = isPhone(phone) ? find(phone) : null;
        }
        if (user == null || !phone.equals(user.optString("phone_number"))) {
            refuse(exchange, 400, CODE_BAD_REQUEST, "no account has that number");
        } else if (!body.has("authnum")) {
            sendCode(phone);
            ok(exchange, new JSONObject().put("time", 60));
        } else {
            String password = password(exchange, body);
            if (password != null && checkCode(exchange, phone, body.optString("authnum"))) {
                synchronized (this) {
                    user.put("password", password);
                }
                ok(exchange, new JSONObject().put("id", user.optLong("id")));
            }
        }
    }

    private void passwordLogin(HttpExchange exchange) throws Exception {
        JSONObject body = body(exchange);
        signIn(exchange, body.optString("account"), body);
    }

    /** Signs in the account (its phone, e-mail or nickname) with the body's RSA-encrypted password. */
    private void signIn(HttpExchange exchange, String account, JSONObject body) throws Exception {
        String password = password(exchange, body);
        if (password == null) {
            return;
        }
        JSONObject user;
        synchronized (this) {
            user = find(account);
        }
        if (user == null || !password.equals(user.optString("password", null))) {
            refuse(exchange, 400, CODE_WRONG_PASSWORD, "wrong account or password");
            return;
        }
        ok(exchange, login(exchange, user, false));
    }

    /** The body's RSA-encrypted password in the clear; null (the request refused) when it is not readable. */
    private String password(HttpExchange exchange, JSONObject body) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(body.optString("password"))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            refuse(exchange, 400, CODE_BAD_REQUEST, "password not readable");
            return null;
        }
    }

    private void logout(HttpExchange exchange) throws Exception {
        JSONObject user = sessions.remove(token(exchange));
        ok(exchange, new JSONObject().put("logout", user != null));
    }

    private void me(HttpExchange exchange) throws Exception {
        JSONObject user = sessions.get(token(exchange));
        if (user == null) {
            refuse(exchange, 401, CODE_NOT_SIGNED_IN, "not signed in");
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            JSONObject body = body(exchange);
            synchronized (this) {
                for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!"id".equals(key) && !"password".equals(key)) {
                        // The app sends the nickname as "screen_name", the name profile() answers it under.
                        user.put("screen_name".equals(key) ? "nickname" : key, body.get(key));
                    }
                }
                if (body.has("hospital_id")) {
                    user.put("hospital", hospitalName(body.optInt("hospital_id")));
                }
            }
        }
        ok(exchange, profile(user));
    }

    private void bindPhone(HttpExchange exchange) throws Exception {
        JSONObject body = body(exchange);
        JSONObject user = sessions.get(token(exchange));
        String phone = body.optString("phone");
        if (user == null) {
            refuse(exchange, 401, CODE_NOT_SIGNED_IN, "not signed in");
        } else if (!isPhone(phone)) {
            refuse(exchange, 400, CODE_BAD_REQUEST, "invalid phone number");
        } else if (checkCode(exchange, phone, body.optString("verify"))) {
            synchronized (this) {
                user.put("phone_number", phone).put("nation_code", body.optString("nation_code", "86"));
            }
            ok(exchange, profile(user));
        }
    }

    private void feedback(HttpExchange exchange) throws Exception {
        JSONObject user = sessions.get(token(exchange));
        long userId = user == null ? 0 : user.optLong("id");
        if ("GET".equals(exchange.getRequestMethod())) {
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (JSONObject item : feedback) {
                    if (item.optLong("user_id") == userId) {
                        list.put(item);
                    }
                }
            }
            ok(exchange, new JSONObject().put("ftags", read("feedback_tags.json").getJSONArray("ftags")).put("data", list));
            return;
        }
        JSONObject item = body(exchange);
        item.put("user_id", userId);
        item.putOpt("type", AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("type"));
        int id;
        synchronized (this) {
            id = feedback.size() + 1;
            feedback.add(item.put("id", id));
        }
        ok(exchange, new JSONObject().put("status_code", 200).put("id", id));
    }

    private void babyUserInfo(HttpExchange exchange) throws Exception {
        JSONObject user = sessions.get(token(exchange));
        if (user == null) {
            AppServer.sendResult(exchange, 200, CODE_NOT_SIGNED_IN, "not signed in", null);
            return;
        }
        JSONObject info = new JSONObject().put("user_id", user.optLong("id")).put("nickname", user.optString("nickname"))
                .put("header", user.optString("avatar")).put("points", user.optInt("points"))
                .put("love", user.optDouble("love", 0)).put("phone", user.optString("phone_number"))
                .put("unset_nickname", user.optString("nickname").isEmpty());
        AppServer.sendResult(exchange, 200, 0, "success", info);
    }

    private void tools(HttpExchange exchange) throws Exception {
        AppServer.sendResult(exchange, 200, 0, "success", read("tools.json"));
    }

    private void sendCode(String phone) {
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    /** Whether the code is the one sent to the phone (then used up); refuses the request when not. */
    private boolean checkCode(HttpExchange exchange, String phone, String code) throws Exception {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            refuse(exchange, 400, CODE_WRONG_SMS_CODE, "wrong verification code");
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JSONObject login(HttpExchange exchange, JSONObject user, boolean isNew) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        String device = device(exchange);
        if (!device.isEmpty()) {
            synchronized (this) {
                List<JSONObject> accounts = devices.computeIfAbsent(device, key -> new ArrayList<>());
                if (!accounts.contains(user)) {
                    accounts.add(user);
                }
            }
        }
        return new JSONObject().put("authentication_token", token).put("is_new_uid", isNew).put("user", profile(user));
    }

    private synchronized JSONObject profile(JSONObject user) throws Exception {
        JSONObject profile = new JSONObject(user.toString());
        profile.remove("password");
        profile.put("screen_name", user.optString("nickname"));
        profile.put("avatar", user.optString("avatar"));
        return profile;
    }

    private JSONObject find(String account) {
        for (JSONObject user : users) {
            if (!account.isEmpty() && (account.equals(user.optString("phone_number"))
                    || account.equals(user.optString("email")) || account.equals(user.optString("nickname")))) {
                return user;
            }
        }
        return null;
    }

    private static boolean isPhone(String phone) {
        return phone.matches("\\d{6,15}");
    }

    /** The plain text of a field hidden with AccountCrypto; a field sent in the clear stays as it is. */
    private static String reveal(String field) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(FIELD_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(field)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return field;
        }
    }

    private void forgetAccount(HttpExchange exchange) throws Exception {
        String nickname = body(exchange).optString("account");
        JSONObject user = null;
        synchronized (this) {
            for (JSONObject each : users) {
                if (!nickname.isEmpty() && nickname.equals(each.optString("nickname"))) {
                    user = each;
                }
            }
        }
        if (user == null) {
            refuse(exchange, 404, CODE_BAD_REQUEST, "no account has that nickname");
            return;
        }
        JSONObject account = signIn(user);
        String name = account.getString("username");
        int shown = Math.min(3, name.length() / 3);
        String hidden = name.substring(0, shown) + "****" + name.substring(name.length() - shown);
        ok(exchange, account.put("username", hidden).put("time", 60));
    }

    /** How the account signs in: {"id", "username" (its phone, or its e-mail), "platform" (4 phone, 3 e-mail)}. */
    private static JSONObject signIn(JSONObject user) throws Exception {
        String phone = user.optString("phone_number");
        boolean byPhone = !phone.isEmpty();
        return new JSONObject().put("id", user.optLong("id")).put("username", byPhone ? phone : user.optString("email"))
                .put("platform", byPhone ? 4 : 3);
    }

    private void deviceAccounts(HttpExchange exchange) throws Exception {
        JSONArray list = new JSONArray();
        synchronized (this) {
            for (JSONObject user : devices.getOrDefault(device(exchange), new ArrayList<>())) {
                list.put(signIn(user));
            }
        }
        AppServer.send(exchange, 200, "application/json; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void bindInfo(HttpExchange exchange) throws Exception {
        JSONObject user = sessions.get(token(exchange));
        if (user == null) {
            refuse(exchange, 401, CODE_NOT_SIGNED_IN, "not signed in");
            return;
        }
        JSONObject info = new JSONObject();
        synchronized (this) {
            info.put("myid", String.valueOf(user.optLong("id")));
            String phone = user.optString("phone_number");
            if (!phone.isEmpty()) {
                info.put("phone", phone).put("nation_code", user.optString("nation_code", "86")).put("main", "phone");
            } else if (!user.optString("email").isEmpty()) {
                info.put("main", new JSONObject().put("username", user.optString("email")));
            }
        }
        ok(exchange, info);
    }

    private void validatePhone(HttpExchange exchange) throws Exception {
        JSONObject body = body(exchange);
        String phone = reveal(body.optString("phone"));
        if (!isPhone(phone)) {
            refuse(exchange, 400, CODE_BAD_REQUEST, "invalid phone number");
        } else if (phone.equals(body.optString("phone"))) {
            ok(exchange, new JSONObject().put("data", new JSONObject().put("pred", 0)));
        } else if (body.optString("code").isEmpty()) {
            sendCode(phone);
            ok(exchange, new JSONObject().put("time", 60));
        } else if (checkCode(exchange, phone, body.optString("code"))) {
            ok(exchange, new JSONObject().put("ticket", UUID.randomUUID().toString().replace("-", "")));
        }
    }

    private void findPassword(HttpExchange exchange) throws Exception {
        if ("GET".equals(exchange.getRequestMethod())) {
            page(exchange, "<form method=\"post\" action=\"/validate/find\">"
                    + "<input name=\"email\" type=\"email\"><button>Send the reset code</button></form>");
            return;
        }
        String email = body(exchange).optString("email");
        JSONObject user;
        synchronized (this) {
            user = email.isEmpty() ? null : find(email);
        }
        if (user == null || !email.equals(user.optString("email"))) {
            page(exchange, "<p>No account has that e-mail.</p>");
            return;
        }
        sendCode(email);
        page(exchange, "<form method=\"post\" action=\"/reset-password\">"
                + "<input name=\"email\" type=\"hidden\" value=\"" + email.replace("\"", "&quot;") + "\">"
                + "<input name=\"code\"><input name=\"password\" type=\"password\"><button>Reset</button></form>");
    }

    private void resetPassword(HttpExchange exchange) throws Exception {
        JSONObject body = body(exchange);
        String email = body.optString("email");
        String code = body.optString("code");
        String password = body.optString("password");
        String result;
        JSONObject user;
        synchronized (this) {
            user = email.isEmpty() ? null : find(email);
        }
        if (user == null || code.isEmpty() || !code.equals(smsCodes.get(email))) {
            result = "failure::" + URLEncoder.encode(new JSONObject().put("code", CODE_WRONG_SMS_CODE)
                    .put("message", "wrong reset code").toString(), "UTF-8");
        } else if (password.length() < 6) {
            result = "failure::" + URLEncoder.encode(new JSONObject().put("code", CODE_BAD_REQUEST)
                    .put("message", "the password is too short").toString(), "UTF-8");
        } else {
            smsCodes.remove(email);
            synchronized (this) {
                user.put("password", password);
            }
            result = "success::" + URLEncoder.encode(login(exchange, user, false).toString(), "UTF-8");
        }
        exchange.getResponseHeaders().set("Location", "xiyou::" + result);
        AppServer.send(exchange, 302, "text/plain; charset=utf-8", result.getBytes(StandardCharsets.UTF_8));
    }

    private void changePassword(HttpExchange exchange) throws Exception {
        if ("GET".equals(exchange.getRequestMethod())) {
            page(exchange, "<form method=\"post\" action=\"/password/change\">"
                    + "<input name=\"account\"><input name=\"password\" type=\"password\">"
                    + "<input name=\"new_password\" type=\"password\"><button>Change the password</button></form>");
            return;
        }
        JSONObject body = body(exchange);
        String password = body.optString("password");
        String newPassword = body.optString("new_password");
        String answer;
        synchronized (this) {
            JSONObject user = find(body.optString("account"));
            if (user == null || password.isEmpty() || !password.equals(user.optString("password", null))) {
                answer = "Wrong account or password.";
            } else if (newPassword.length() < 6) {
                answer = "The new password is too short.";
            } else {
                user.put("password", newPassword);
                answer = "The password is changed.";
            }
        }
        page(exchange, "<p>" + answer + "</p>");
    }

    private static void page(HttpExchange exchange, String body) throws IOException {
        AppServer.send(exchange, 200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The name of the hospital of that id in account/hospitals.json, or empty. */
    private String hospitalName(int id) throws Exception {
        JSONArray all = read("hospitals.json").getJSONArray("hospitals");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("id") == id) {
                return all.getJSONObject(i).optString("name");
            }
        }
        return "";
    }

    private void hospitals(HttpExchange exchange) throws Exception {
        int cityId = body(exchange).optInt("cityid");
        JSONArray all = read("hospitals.json").getJSONArray("hospitals");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject hospital = all.getJSONObject(i);
            if (hospital.optInt("city_id") == cityId) {
                list.put(new JSONObject().put("id", hospital.optInt("id")).put("name", hospital.optString("name"))
                        .put("parent_id", cityId));
            }
        }
        AppServer.send(exchange, 200, "application/json; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String token(HttpExchange exchange) {
        String auth = AppServer.header(exchange, "Authorization");
        return auth == null ? "" : auth.replaceFirst("^XDS ", "").trim();
    }

    /** The id of the device that sends the request (the "openudid" of its statinfo header), or empty. */
    private static String device(HttpExchange exchange) {
        String info = AppServer.header(exchange, "statinfo");
        try {
            return new JSONObject(new String(Base64.getMimeDecoder().decode(info), StandardCharsets.UTF_8)).optString("openudid");
        } catch (Exception e) {
            return "";
        }
    }

    /** The signed-in user's id for the request's token, or 0 when the token names no session. */
    int userId(HttpExchange exchange) {
        JSONObject user = sessions.get(token(exchange));
        return user == null ? 0 : user.optInt("id");
    }

    /** The request's JSON body, or its form fields and query as an object. */
    private static JSONObject body(HttpExchange exchange) throws Exception {
        String text = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return new JSONObject(new JSONTokener(text));
        }
        JSONObject body = new JSONObject();
        for (Map.Entry<String, String> e : AppServer.formParams(exchange.getRequestURI().getRawQuery()).entrySet()) {
            body.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : AppServer.formParams(text).entrySet()) {
            body.put(e.getKey(), e.getValue());
        }
        return body;
    }

    private JSONObject read(String name) throws Exception {
        return new JSONObject(new JSONTokener(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8)));
    }

    private static void ok(HttpExchange exchange, JSONObject data) throws Exception {
        AppServer.send(exchange, 200, "application/json; charset=utf-8", data.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void refuse(HttpExchange exchange, int status, int code, String message) throws IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code).put("message", message).put("data", "");
        } catch (Exception e) {
            throw new IOException(e);
        }
        AppServer.send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
