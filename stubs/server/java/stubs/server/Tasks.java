/*
 * Stand-in for the app's back-end, written for this project: the operations behind the form
 * field "task". Most are one line of SPEC (script, table, reply envelope, change-time column,
 * row filter, row keys); the login, account, chat-account and upload tasks are methods below.
 */
package stubs.server;

import stubs.server.ReplacementServer.Request;
import stubs.server.ReplacementServer.Upload;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.ReplacementServer.str;

final class Tasks {
    static final Map<String, String> SCRIPTS = Map.of(
            "A", "/webservice/ajAdminServices.php", "H", "/webservice/ajAdminHmCentral.php",
            "J", "/secure/webservice/ajSecureDataJemaah.php", "S", "/secure/webservice/ajSecureService.php",
            "P", "/webservice/appservice.php", "L", "/webservice/allservice.php");

    /*
     * task | script | table | envelope | change-time column | filter | row keys.
     * Envelopes: P {"total","hasNext":"no","results":[rows]}; D {"data":[rows]};
     * O {"success":"1", the newest row's keys, "hasNext":"no"} or {"success":"0"} when none;
     * DO {"data":{the newest row's keys}}; X a method of this class.
     * Rows newer than the request's "lastmodified" ("0" or absent: all), sorted by that column.
     * SYNCSOY has none: the app deletes all its SOY rows on "total":"0", so it always gets its own.
     * Filter "f1,f2=p1|p2": field f1 or f2 (a comma list) holds the value of request field p1 or
     * p2; "?f=p": as f=p, and an empty field matches everyone; "f=:text": a fixed value.
     */
    private static final String SPEC = """
            CHECKBARCODE          J - X - - -
            CHECKKT               J - X - - -
            RELOGIN               J - X - - -
            CHECKKEMATIAN         J - X - - -
            CHECKNOTSHOW          J - X - - -
            CHECKACCOUNT          S - X - - -
            CHECKUSERNAME         S - X - - -
            DOUBLELOGIN           S - X - - -
            REGISTERJEMAAH        S - X - - -
            UPDATEINFOUSER        S - X - - -
            REGISTERETAIB         L - X - - -
            UPLOAD_FILE           P - X - - -
            SYNCVISIBILITYCONTROL A visibilitycontrol P lastupdate - id features category status lastupdate creationdate
            SYNCHADIS             A hadis P lastupdate - id title content reference status lastupdate creationdate
            SYNCASMAULHUSNA       A asmaulhusna P lastupdate - id malay arabic meaning status lastupdate creationdate sequence
            SYNCCHECKLIST         A checklist P lastupdate - id checklist category sequence status lastupdate creationdate location statusb sequencecat
            SYNCTALIANPENTING     A talianpenting P lastupdate - id name number code status lastupdate creationdate lokasi
            SYNCPLANKHEMAH        A plankhemah P lastupdate - id category imageurl type maktab lastupdate creationdate status
            SYNCCOUNTDOWN         A countdown P post_modified - ID post_date post_title post_content post_modified post_status countdown_date
            SYNCUPDATEVERSION     A updateversion P lastupdate - id version titleupdate contentupdate status lastupdate creationdate
            SYNCSOLATKL           A solatkl P lastupdate - id datePrayer Subuh Syuruk Zohor Asar Maghrib Isya status lastupdate
            SYNCSOLATMK           A solatmk P lastupdate - id datePrayer Subuh Syuruk Zohor Asar Maghrib Isya status lastupdate
            SYNCSOLATMD           A solatmd P lastupdate - id datePrayer Subuh Syuruk Zohor Asar Maghrib Isya status lastupdate
            SYNCBERITAKATEGORI    A beritakategori P lastupdate - id category icon status creationdate lastupdate updateby
            SYNCBERITA            A berita P lastupdate - id title contents image source status newsdate updateby creationdate lastupdate
            SYNCPENGUMUMAN        A pengumuman P lastupdate ?target=nokt id priority title contents type location image target source status eventdate publisheddate expireddate updateby creationdate lastupdate
            SYNCLOKASINEGERI      A lokasinegeri P lastupdate - id state icon status creationdate lastupdate updateby
            SYNCLOKASIKATEGORI    A lokasikategori P lastupdate - id category icon status creationdate lastupdate updateby
            SYNCLOKASI            A lokasi P lastupdate - id name category latitude longitude description status updatetime updateby creationdate lastupdate telephonNo faxNo
            SYNCCAWANGANTH        A cawanganth P lastupdate - id name category latitude longitude description status updatetime updateby creationdate lastupdate telephonNo faxNo others
            SYNCHOSPITALKLINIK    A hospitalklinik P lastupdate - id name category latitude longitude description status updatetime updateby creationdate lastupdate telephonNo faxNo others
            SYNCSOALSELIDIK       A soalselidik P lastupdate - id link title imageurl status lastupdate creationdate contents
            SYNCINFOKESIHATAN     A infokesihatan P lastupdate - id title contents image source status creationdate lastupdate
            SYNCPENGURUSANHAJI    A pengurusanhaji P lastupdate - id title contents image source status infodate creationdate lastupdate
            SYNCRUJUKANCATEGORY   A rujukancategory P lastupdate - id tajuk group_id parent_id creationdate lastupdate status
            SYNCJADUALCCI         A jadualcci O lastupdate maktab=maktab status jadual version
            SYNCSOALJAWABHAJI     A soaljawabhaji O lastupdate - link
            SYNCAKTHIDEDURATION   A aktivitiduration P lastupdate - id kategori duration status lastupdate
            SYNCMODUL             A modul P post_modified - ID post_date post_title post_content post_modified post_status featured_image menu_order accessType file year version kursus filetype category
            SYNCSUHUKL            A suhu DO - bandar=:KL suhu
            SYNCSUHUMK            A suhu DO - bandar=:MK suhu
            SYNCSUHUMD            A suhu DO - bandar=:MD suhu
            SYNCTEMPATLAPOR       A tempatlapor P lastupdate - id kodnegeri namatempat lastupdate status creationdate
            SYNCTERMADANSYARAT    A tetapan P - - bahagian status termacontent
            SYNCNAMAAPP           A tetapan P - bahagian=:Nama%20Aplikasi name=termacontent
            GETJEMAAHTIBA         H jemaahtiba O lastupdate kt=kt latest_location
            SYNCSOY               H hjpgrknjh P - no_kt=noKt|noKtBalik no_kt sektor tkhblpsf1_ta tkhblpsf1_ts jtiba_jd_dr_ta_ta jtiba_jd_dr_ta_Ts jtiba_mk_dr_jd_ta jtiba_mk_dr_jd_ts jbagasi_ke_md_ta jbagasi_ke_md_ts mtiba_md_dr_ta_ta mtiba_md_dr_ta_ts mtolak_mk_dr_mdta mtolak_mk_dr_mdts mtiba_mk_dr_md_ta mtiba_mk_dr_md_ts mbagasi_ke_jd_ta mbagasi_ke_jd_ts tawaf_ta tawaf_ts naik_bas_ta naik_bas_ts jbtolak_ke_md_ta jbtolak_ke_md_ts jtiba_md_dr_mk_ta jtiba_md_dr_mk_ts jtkhlprdirif2mdta jtkhlprdirif2mdts mbtolak_ke_jd_ta mbtolak_ke_jd_ts mtkhlprdirif2jdta mtkhlprdirif2jdts tkhblepasf2_ta tkhblepasf2_ts sts_proses1 sts_proses2 catatan jmd_brlps_ke_mkta jmd_brlps_ke_mkts jmk_brlps_ke_mdta jmk_brlps_ke_mdts id_pengujud tkh_pengujud id_kemaskini tkh_kemaskini status_rekod
            SYNCWFPENERBANGAN     H wfpenerbangan P lastupdate wfpenerbangan_no_kt=noKt wfpenerbangan_no_kt wfpenerbangan_fasa wfpenerbangan_sts_mq wfpenerbangan_jns_pnrbgn wfpenerbangan_airlines wfpenerbangan_no_pnrbgn wfpenerbangan_butiran wfpenerbangan_tarikh wFpenerbangan_masa wfpenerbangan_jam wfpenerbangan_minit wfpenerbangan_sts count
            SYNCBUSIC             H busic P lastupdate kt=noKt id kt penerbangan jenis sector lprnampergi lprnampergiNama lprnampergiJwtn lprnamtiba lprnamtibaNama lprnamtibaJwtn lastupdate tmpId reportby time status timezone
            SYNBUSTIBAMEKAH       H bustibamekah O lastupdate kt=noKt|noKtbalik id basberlepasfasa1 bastibafasa1 basberlepasfasa2 bastibafasa2
            SYNCBUSLISTPECAHAN    H buslistpecahan P lastupdate kt=noKt id kump bangunan maktab bil listId busIcId lastupdate tmpId reportby time status timezone
            SYNCHJPENERBANGAN     H hjpenerbangan P lastupdate penerbangan_no_kt=noKt|noKtbalik penerbangan_no_kt lpgntrbg_kod_lpgn_blps_f2 lpgntrbg_kod lpgntrbg_kod_lpgn_tiba lpgntrbg_kod_lpgn_tiba_f2 penerbangan_masablpsfasa1 penerbangan_tkhblps_fasa1 penerbangan_tkh_tibafasa1 penerbangan_masa_tibafasa1 penerbangan_tkhblps_fasa2 penerbangan_masablps_fasa2 penerbangan_tkh_tibafasa2 penerbangan_masatibafasa2 penerbangan_no_pnrbgn_blk penerbangan_no_pnrbgn_pgi penerbangan_tkhlpord penerbangan_masalpor penerbangan_tkhlapor penerbangan_masalpor1
            SYNCAKTIVITIMASYAIR   H aktivitymasyair P last_update maktab=maktab id maktab bas_ke_AR wukuf bas_ke_MZ bas_ke_MN bas_ke_MK_nafarawal bas_ke_MK_nafarthani status update_by last_update creation_date
            SYNCAKTIVITILAIN      H aktivitylain P last_update penginapan=penginapan id penginapan kategori tajuk maklumat masa tempat status update_by last_update creation_date
            SYNCAKTIVITIMADINAH   H aktivitymadinah P last_update kt=noKt id kt ziarah_dalam ziarah_luar ziarah_wada naik_bas sektor zon status update_by last_update creation_date
            LOAD_TAIB_CATEGORY    L taibcategory D lastupdate - id category status popularity
            GET_DYNAMIC_MSG       P msgdynamic D lastupdate - id message situasi creationdate lastupdate status
            GET_SUB_CATEGORY      P subcategory D lastupdate - id popularity category subcategory lastupdate status
            GET_TIMEOUT_DURATION  P timeoutduration DO - - duration
            LOAD_TXT_STATUS       P txtstatus D - - command nama
            GET_USER_SESSION      P usersession D creationdate user=user category sessionapp creationdate taib waktuoperasi status
            GET_MSG               P msg D timefrom msgTo,msgFrom=user msgFrom msgTo stanzaid text msgtype timefrom file lat log sessionapp
            """;

    record Spec(String script, String table, String envelope, String stamp, String filter, List<String> keys) {
    }

    static final Map<String, Spec> SPECS = SPEC.lines().map(String::trim).filter(l -> !l.isEmpty())
            .map(l -> l.split("\\s+")).collect(Collectors.toMap(f -> f[0], f -> new Spec(SCRIPTS.get(f[1]),
                    f[2], f[3], f[4], f[5], Arrays.asList(f).subList(6, f.length))));
    /** Keys of a pilgrim's record sent by CHECKKT and RELOGIN. */
    private static final List<String> PILGRIM = List.of("no_kt", "barcode", "passport", "status", "jantina",
            "jenisRombongan", "ktBalik", "jnsjemaah_kod", "namajemaah", "nama_pakej", "noMaktabMakkah",
            "bangunanMakkah", "tingkatMakkah", "noBilikMakkah", "noMaktabMadinah", "bangunanMadinah",
            "tingkatMadinah", "noBilikMadinah", "noMaktabArafah", "khemahArafah", "bilikArafah", "noMaktabMina",
            "khemahMina", "bilikMina");
    /** Keys of an account sent by CHECKACCOUNT and CHECKUSERNAME. */
    private static final List<String> PROFILE = List.of("username", "typeofuser", "status", "firstname",
            "lastname", "dob", "gender", "location", "profileimg", "thumbnail", "namajemaah", "nokt", "nopassport",
            "noic", "email", "phonenumber", "phonenumberarab", "phonenumberwassap");
    /** Account fields UPDATEINFOUSER may change. */
    private static final List<String> EDITABLE = List.of("username", "email", "namajemaah", "gender", "nokt",
            "nopassport", "phonenumberarab", "phonenumber", "phonenumberwassap", "lastLatitude", "lastLongitude",
            "jemaahVerification", "jemaah_kod");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ReplacementServer server;
    /** Device last seen by CHECKUSERNAME for an IC with no account yet; REGISTERJEMAAH binds it. */
    private final Map<String, String> pendingDevice = new HashMap<>();

    Tasks(ReplacementServer server) {
        this.server = server;
    }

    Map<String, Object> answer(String path, Request req) throws IOException {
        String task = req.get("task");
        Spec spec = SPECS.get(task);
        if (spec == null || !spec.script.equals(path))
            return map("success", "0", "error", "Unknown task " + task, "total", "0", "hasNext", "no");
        return switch (task) {
            case "CHECKBARCODE" -> checkBarcode(req);
            case "CHECKKT", "RELOGIN" -> checkKt(req, task.equals("RELOGIN"));
            case "CHECKKEMATIAN" -> {
                Map<String, Object> p = pilgrim(r -> same(r, "passport", req.get("passport")) || same(r, "ic", req.get("ic")));
                yield map("success", p != null && str(p.get("meninggal")).equals("1") ? "1" : "0");
            }
            case "CHECKNOTSHOW" -> {
                Map<String, Object> p = pilgrim(r -> same(r, "passport", req.get("passport")));
                yield map("success", p != null && str(p.get("notshow")).equals("1") ? "0" : "1");
            }
            case "CHECKACCOUNT" -> checkAccount(req);
            case "CHECKUSERNAME" -> checkUsername(req);
            case "DOUBLELOGIN" -> doubleLogin(req);
            case "REGISTERJEMAAH" -> registerJemaah(req);
            case "UPDATEINFOUSER" -> updateInfoUser(req);
            case "REGISTERETAIB" -> registerEtaib(req);
            case "UPLOAD_FILE" -> uploadFile(req);
            default -> rows(spec, req);
        };
    }

    /** The table-driven tasks. */
    private Map<String, Object> rows(Spec spec, Request req) {
        String since = req.get("lastmodified");
        String session = req.get("loginsession");
        // A session replaced by a login elsewhere (DOUBLELOGIN, REGISTERJEMAAH) gets nothing.
        boolean stale = !session.isEmpty() && find("akaun", a -> session.equals(str(a.get("loginsession")))) == null;
        List<Map<String, Object>> rows = stale ? List.of() : server.table(spec.table).stream()
                .filter(r -> matches(r, spec.filter, req))
                .filter(r -> spec.stamp.equals("-") || since.isEmpty() || since.equals("0")
                        || str(r.get(spec.stamp)).compareTo(since) > 0)
                .sorted(Comparator.comparing(r -> spec.stamp.equals("-") ? "" : str(r.get(spec.stamp))))
                .map(r -> shape(r, spec.keys)).collect(Collectors.toList());
        return switch (spec.envelope) {
            case "P" -> map("total", String.valueOf(rows.size()), "hasNext", "no", "results", rows);
            case "D" -> map("data", rows);
            case "DO" -> map("data", rows.isEmpty() ? map() : rows.get(rows.size() - 1));
            default -> {
                Map<String, Object> out = map("success", rows.isEmpty() ? "0" : "1");
                if (!rows.isEmpty()) out.putAll(rows.get(rows.size() - 1));
                out.put("hasNext", "no");
                yield out;
            }
        };
    }

    private static boolean matches(Map<String, Object> row, String filter, Request req) {
        if (filter.equals("-")) return true;
        for (String f : filter.split("&")) {
            boolean open = f.startsWith("?");
            String[] kv = f.substring(open ? 1 : 0).split("=", 2);
            Set<String> wanted = (kv[1].startsWith(":") ? List.of(URLDecoder.decode(kv[1].substring(1), UTF_8))
                    : Arrays.stream(kv[1].split("\\|")).map(req::get).toList())
                    .stream().filter(v -> !v.isEmpty()).map(String::toLowerCase).collect(Collectors.toSet());
            boolean ok = false;
            for (String field : kv[0].split(",")) {
                String value = str(row.get(field)).trim().toLowerCase();
                if (open && value.isEmpty()) ok = true;
                for (String part : value.split("\\s*,\\s*"))
                    if (wanted.contains(part) || wanted.contains(part.replaceFirst("@.*", ""))) ok = true;
            }
            if (!ok) return false;
        }
        return true;
    }

    /** The row's values for the keys given ("out=column" renames); missing ones are "". */
    private static Map<String, Object> shape(Map<String, Object> row, List<String> keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            String[] p = k.split("=", 2);
            out.put(p[0], str(row.get(p[p.length - 1])));
        }
        return out;
    }

    private Map<String, Object> checkBarcode(Request req) {
        Map<String, Object> p = pilgrim(r -> same(r, "barcode", req.get("barcode")));
        if (p == null) return map("success", "0", "barcodetype", "");
        boolean offered = str(p.get("tawaran")).equals("1");
        return map("success", offered ? "1" : "0", "barcodetype", str(p.get("barcodetype")), "ic", offered ? str(p.get("ic")) : "");
    }

    private Map<String, Object> checkKt(Request req, boolean relogin) {
        Map<String, Object> p = pilgrim(r -> same(r, "ic", req.get("noic"))
                && (!relogin || same(r, "barcode", req.get("barcode"))));
        if (p == null) return map("success", "0", "error", "Maklumat jemaah tidak dijumpai.");
        Map<String, Object> out = map("success", "1");
        out.putAll(shape(p, PILGRIM));
        return out;
    }

    private Map<String, Object> checkAccount(Request req) {
        Map<String, Object> a = account(req.get("ic"));
        if (a == null || !device(a, req.get("android_id"))) return map("success", "0");
        a.put("lat", req.get("lat"));
        a.put("lng", req.get("lng"));
        Map<String, Object> out = shape(a, PROFILE);
        out.put("success", "1");
        return out;
    }

    private Map<String, Object> checkUsername(Request req) {
        String ic = req.get("ic");
        Map<String, Object> a = account(ic);
        if (a == null) {
            pendingDevice.put(ic, req.get("android_id"));
            return map("success", "0");
        }
        if (str(a.get("status")).equalsIgnoreCase("Deleted")) return map("success", "3", "username", str(a.get("username")));
        if (!device(a, req.get("android_id"))) return map("success", "2", "username", str(a.get("username")));
        Map<String, Object> out = shape(a, PROFILE);
        out.put("sessionid", str(a.get("sessionid")));
        out.put("success", "1");
        return out;
    }

    private Map<String, Object> doubleLogin(Request req) {
        Map<String, Object> a = account(req.get("ic"));
        if (a == null) return map("success", "0", "error", "Akaun tidak dijumpai.");
        a.put("android_id", req.get("androidid"));
        return newSession(a);
    }

    private Map<String, Object> registerJemaah(Request req) {
        String ic = req.get("ic");
        Map<String, Object> p = pilgrim(r -> same(r, "ic", ic));
        if (ic.isEmpty() || p == null) return map("success", "0", "error_msg", "Jemaah tidak berdaftar.");
        Map<String, Object> a = account(ic);
        if (a == null) {
            String gender = str(p.get("jantina"));
            String avatar = "https://service.example/webservice/img/jemaah_" + (gender.equals("P") ? "perempuan" : "lelaki") + ".png";
            a = map("ic", ic, "username", "jh" + ic, "typeofuser", "jemaah", "status", "Active",
                    "firstname", str(p.get("namajemaah")), "lastname", "", "dob", dob(ic), "gender", gender,
                    "location", "", "profileimg", avatar, "thumbnail", avatar, "noic", ic, "email", "",
                    "phonenumber", "", "phonenumberarab", "", "phonenumberwassap", "",
                    "android_id", pendingDevice.getOrDefault(ic, ""), "creationdate", ReplacementServer.now(), "lastupdate", "");
            server.table("akaun").add(a);
        }
        a.put("nopassport", req.get("nopassport").isEmpty() ? str(p.get("passport")) : req.get("nopassport"));
        a.put("namajemaah", req.get("namajemaah").isEmpty() ? str(p.get("namajemaah")) : req.get("namajemaah"));
        a.put("nokt", req.get("nokt"));
        a.put("rombongan", req.get("rombongan"));
        a.put("jemaah", req.get("jemaah"));
        pendingDevice.remove(ic);
        return newSession(a);
    }

    private Map<String, Object> updateInfoUser(Request req) {
        String session = req.get("loginsession");
        Map<String, Object> a = session.isEmpty() ? null : find("akaun", r -> session.equals(str(r.get("loginsession"))));
        if (a == null) return map("success", "0", "error_msg", "Sesi tidak sah.");
        for (String k : EDITABLE) if (req.form.containsKey(k)) a.put(k, req.get(k));
        server.touch(a);
        return map("success", "1");
    }

    /** Creates (or returns) the pilgrim's chat account and the XMPP account behind it. */
    private Map<String, Object> registerEtaib(Request req) throws IOException {
        String passport = req.get("passport").toLowerCase();
        Map<String, Object> p = pilgrim(r -> same(r, "passport", passport));
        if (passport.isEmpty() || p == null) return map("error", "Pasport tidak berdaftar.", "success", 0);
        Map<String, Object> a = find("etaib", r -> same(r, "passport", passport));
        if (a == null) {
            a = map("passport", passport, "username", passport.replaceAll("[^a-z0-9]", ""),
                    "password", token().substring(0, 12), "creationdate", ReplacementServer.now());
            server.table("etaib").add(a);
        }
        for (String k : List.of("jantina", "kt", "maktab", "zon", "fullname", "nophone", "barcode", "jnsjh"))
            a.put(k, req.get(k));
        if (str(a.get("jantina")).isEmpty()) a.put("jantina", str(p.get("jantina")));
        registerXmppAccount(str(a.get("username")), str(a.get("password")));
        return map("error", "", "success", 1, "jantina", str(a.get("jantina")),
                "username", str(a.get("username")), "password", str(a.get("password")));
    }

    /**
     * Hook for the chat server: with -Dstubs.xmpp.register=true, runs
     * "prosodyctl register USER xmpp.example PASSWORD" (the command can be replaced with
     * -Dstubs.xmpp.command, where {user} and {password} are filled in).
     */
    static void registerXmppAccount(String user, String password) throws IOException {
        if (!Boolean.getBoolean("stubs.xmpp.register")) return;
        String command = System.getProperty("stubs.xmpp.command", "prosodyctl register {user} xmpp.example {password}");
        List<String> argv = new ArrayList<>();
        for (String part : command.split("\\s+")) argv.add(part.replace("{user}", user).replace("{password}", password));
        try {
            int code = new ProcessBuilder(argv).inheritIO().start().waitFor();
            if (code != 0) throw new IOException(argv.get(0) + " exited with " + code);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /** Stores the multipart file "uploaded_file" under files/upload/USER/ and returns its URL. */
    private Map<String, Object> uploadFile(Request req) {
        Upload file = req.files.get("uploaded_file");
        if (file == null || file.data().length == 0) return map("success", 0, "error", "Tiada fail.");
        String user = req.get("username").replaceAll("[^A-Za-z0-9._-]", "");
        String name = System.currentTimeMillis() + "-" + file.filename().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String rel = "upload/" + (user.isEmpty() ? "anon" : user) + "/" + name;
        server.write(server.filesDir().resolve(rel), file.data());
        String url = "https://" + req.host + "/" + rel;
        server.table("upload").add(map("username", user, "filetype", req.get("filetype"), "file", rel, "url", url,
                "creationdate", ReplacementServer.now()));
        return map("success", 1, "url", url);
    }

    private Map<String, Object> newSession(Map<String, Object> account) {
        account.put("sessionid", token());
        account.put("loginsession", token());
        server.touch(account);
        return map("success", "1", "sessionid", account.get("sessionid"), "loginsession", account.get("loginsession"));
    }

    /** True when the account is on this device, binding it to the device when it has none yet. */
    private static boolean device(Map<String, Object> account, String androidId) {
        if (str(account.get("android_id")).isEmpty()) account.put("android_id", androidId);
        return str(account.get("android_id")).equals(androidId);
    }

    private Map<String, Object> pilgrim(Predicate<Map<String, Object>> p) {
        return find("jemaah", p);
    }

    private Map<String, Object> account(String ic) {
        return ic.isEmpty() ? null : find("akaun", r -> same(r, "ic", ic));
    }

    private Map<String, Object> find(String table, Predicate<Map<String, Object>> p) {
        return server.table(table).stream().filter(p).findFirst().orElse(null);
    }

    private static boolean same(Map<String, Object> row, String key, String value) {
        return !value.isEmpty() && str(row.get(key)).trim().equalsIgnoreCase(value.trim());
    }

    /** Birth date from a Malaysian IC number (YYMMDD...). */
    private static String dob(String ic) {
        if (!ic.matches("\\d{6}.*")) return "";
        int yy = Integer.parseInt(ic.substring(0, 2));
        int century = yy > java.time.Year.now().getValue() % 100 ? 1900 : 2000;
        return (century + yy) + "-" + ic.substring(2, 4) + "-" + ic.substring(4, 6);
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
