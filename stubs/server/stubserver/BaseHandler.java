/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * The .asmx web services: Base/WS/Service_BasicForMobile.asmx, Base/WS/Service_Basic.asmx and
 * LockerMgr, both as .NET GET calls (.asmx/WS_xxx?args -> XML) and as SOAP 1.1 (ksoap2, .NET
 * style, namespace http://LGCPWS_Basic.org/). Also LockerMgr/API/Service_LockerMgr.ashx.
 * The licence answer always refuses (ProductType 0) and module entries answer unpaid
 * (ModuleStatus 1) unless test code marked them bought.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseHandler implements Handler {
    static final String NS = "http://LGCPWS_Basic.org/";
    private final Store store;

    public BaseHandler(Store store) {
        this.store = store;
        // the app store's package files, served by path (AppPackageURL), AppPackageSize bytes each
        for (JsonElement e : store.table("apps")) {
            JsonObject app = e.getAsJsonObject();
            byte[] apk = new byte[Math.max(1, Store.toInt(J.s(app, "AppPackageSize"), 1024))];
            byte[] name = J.s(app, "AppPackageName").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            for (int i = 0; i < apk.length; i++) apk[i] = name.length == 0 ? (byte) i : (byte) (name[i % name.length] + i / name.length);
            store.files.put(J.s(app, "AppPackageURL").replaceFirst("^/", "").toLowerCase(), apk);
        }
    }

    /** A value given back as a list of strings (ArrayOfString / a SOAP result with children). */
    static final class Strings {
        final List<String> items;
        final String tag;

        Strings(String tag, String... items) {
            this.tag = tag;
            this.items = Arrays.asList(items);
        }
    }

    /** A value given back as a ready XML fragment (the entrance module list). */
    static final class Xml {
        final String root;
        final String inner;

        Xml(String root, String inner) {
            this.root = root;
            this.inner = inner;
        }
    }

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        if (lp.endsWith("/lockermgr/api/service_lockermgr.ashx")) {
            // SetNewLockPoint / RefreshLockPoint / FreeLockPoint: no lock point is ever granted
            return r.ok(J.o("Result", 0));
        }
        int asmx = lp.indexOf(".asmx");
        if (asmx < 0 || !(lp.contains("/base/ws/") || lp.contains("/lockermgr/ws/"))) {
            return false;
        }
        String rest = r.path.substring(asmx + 5);
        if (rest.startsWith("/") && rest.length() > 1) {
            // .NET GET/POST call: .asmx/Method?arg=..
            String m = rest.substring(1);
            Map<String, String> args = new LinkedHashMap<>();
            // Only the query names listed here are read, and always in this fixed order. Several
            // calls then pick their arguments by position (arg(a, 0), arg(a, 1)), so an argument
            // outside the list is dropped and a missing one shifts the rest; ASP.NET binds each
            // GET argument to its parameter by name.
            for (String k : new String[]{"userID", "userType", "userClass", "RequestTime", "SecCode", "packageName",
                    "appVersion", "subjectID", "sysID", "appID", "appListVersion"}) {
                if (r.has(k)) args.put(k, r.p(k));
            }
            // For a method name that call does not know, v is null and plainXml turns it into an
            // empty string element passed to r.xml like any other answer, whereas ASP.NET refuses
            // an unknown method name in a GET address with an error status.
            Object v = call(r, m, new ArrayList<>(args.values()), args);
            return r.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + plainXml(m, v));
        }
        if ("GET".equals(r.method)) {
            // ASP.NET answers a GET on the .asmx address itself with a generated help page that
            // lists the service's operations; this gives a fixed page that names none.
            return r.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><html><body>web service</body></html>");
        }
        return soap(r);
    }

    // ---------------------------------------------------------------- SOAP 1.1

    private boolean soap(Req r) throws IOException {
        Element call;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(r.body));
            NodeList bodies = d.getElementsByTagNameNS("*", "Body");
            call = bodies.getLength() == 0 ? null : firstElement(bodies.item(0));
        } catch (Exception e) {
            call = null;
        }
        if (call == null) {
            r.send(500, "text/xml; charset=utf-8", fault("no SOAP body").getBytes("UTF-8"));
            return true;
        }
        // The operation is chosen from the local name of the Body's first element, and the
        // SOAPAction header is never read; ASP.NET routes SOAP requests by the SOAPAction header
        // by default.
        String m = call.getLocalName();
        List<String> args = new ArrayList<>();
        Map<String, String> named = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                args.add(n.getTextContent());
                named.put(n.getLocalName(), n.getTextContent());
            }
        }
        Object v = call(r, m, args, named);
        if (v == null) {
            r.send(500, "text/xml; charset=utf-8", fault("unknown method " + m).getBytes("UTF-8"));
            return true;
        }
        String result;
        if (v instanceof Strings) {
            StringBuilder b = new StringBuilder();
            for (String s : ((Strings) v).items) {
                b.append('<').append(((Strings) v).tag).append('>').append(esc(s)).append("</").append(((Strings) v).tag).append('>');
            }
            result = b.toString();
        } else if (v instanceof Xml) {
            result = ((Xml) v).inner;
        } else {
            result = esc(String.valueOf(v));
        }
        String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><" + m + "Response xmlns=\"" + NS + "\"><" + m + "Result>" + result + "</" + m + "Result></" + m
                + "Response></soap:Body></soap:Envelope>";
        return r.xml(env);
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String fault(String msg) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(msg)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The .NET GET form of a reply. */
    private static String plainXml(String m, Object v) {
        String nsAttrs = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"" + NS + "\"";
        if (v == null) {
            return "<string" + nsAttrs + "></string>";
        }
        if (v instanceof Strings) {
            Strings s = (Strings) v;
            String root = "int".equals(s.tag) ? "ArrayOfInt" : "ArrayOfString";
            StringBuilder b = new StringBuilder("<" + root + nsAttrs + ">");
            for (String x : s.items) b.append('<').append(s.tag).append('>').append(esc(x)).append("</").append(s.tag).append('>');
            return b.append("</").append(root).append('>').toString();
        }
        if (v instanceof Xml) {
            Xml x = (Xml) v;
            return "<" + x.root + nsAttrs + ">" + x.inner + "</" + x.root + ">";
        }
        return "<string" + nsAttrs + ">" + esc(String.valueOf(v)) + "</string>";
    }

    // ---------------------------------------------------------------- the calls

    private static String arg(List<String> a, int i) {
        return i < a.size() ? a.get(i) : "";
    }

    private Object call(Req r, String m, List<String> a, Map<String, String> named) {
        JsonObject cfg = store.section("config");
        switch (m) {
            case "WS_G_GetBaseLockerInfo":
                // licence check: no dongle, ProductType 0 (encrypted with the empty key as the desktop reads it)
                return new Strings("string", "0", Enc.encryptCode("", "0"));
            case "WS_G_GetSysConfigInfo":
                return new Strings("string", J.s(cfg, "EnvironmentType"), J.s(cfg, "SchoolName"));
            case "WS_Base_GetEntranceModuleListForAndroid":
                return modules(named.containsKey("userType") ? named.get("userType") : arg(a, 1), false);
            case "WS_Base_GetEntranceModuleListForAndroidWithUnLogin":
                return modules("", true);
            case "WS_Base_GetResHttpServerForMobile":
                return Enc.encryptCode(arg(a, 0), r.base());
            case "WS_Base_GetNodeJSBsServerForMobile":
                return Enc.encryptCode(arg(a, 0), r.base());
            case "WS_Base_GetNodeJSCsServerForMobile":
                return Enc.encryptCode(arg(a, 0), "127.0.0.1|" + r.localPort());
            case "WS_Base_GetResFtpServerForMobile": {
                JsonObject ftp = store.section("ftp");
                return Enc.encryptCode(arg(a, 0), "127.0.0.1|" + J.s(ftp, "Port") + "|" + J.s(ftp, "Root") + "|"
                        + J.s(ftp, "User") + "|" + J.s(ftp, "Password") + "|0");
            }
            case "WS_Base_GetEntranceShowInfoOfNote":
                return new Strings("int", J.s(cfg, "NotePreClass"), J.s(cfg, "NoteHomework"), J.s(cfg, "NoteSelfStudy"));
            case "WS_Base_CheckAndroidAppVersionByPackageName":
            case "WS_Base_CheckAndroidAppVersion": {
                JsonObject app = app(arg(a, 0));
                String have = named.containsKey("appVersion") ? named.get("appVersion") : arg(a, a.size() - 1);
                if (app == null) return new Strings("string", "0", have, "");
                boolean newer = Store.toInt(J.s(app, "AppPackageVersion"), 0) > Store.toInt(have, 0);
                return new Strings("string", newer ? "1" : "0", J.s(app, "AppPackageVersion"), Store.url(r, J.s(app, "AppPackageURL")));
            }
            case "WS_Base_GetAndroidPackageInfoByPackageName":
            case "WS_Base_GetAndroidPackageInfo":
            case "WS_Base_GetAndroidPackageInfoBySysID": {
                JsonObject app = app(arg(a, 0));
                if (app == null) return "";
                return "<PackageInfo>" + tags(r, app, "AppNameZH", "AppNameEN", "AppPackageName", "AppPackageVersion",
                        "AppPackageURL", "AppPackageSize") + "<AppName>" + esc(J.s(app, "AppNameZH")) + "</AppName></PackageInfo>";
            }
            case "WS_Base_GetNewAppListForAndroid": {
                StringBuilder b = new StringBuilder("<AppList v=\"" + esc(J.s(cfg, "AppListVersion")) + "\">");
                for (JsonElement e : store.table("apps")) {
                    JsonObject app = e.getAsJsonObject();
                    b.append("<AppInfo>").append(tags(r, app, "AppID", "AppNameZH", "AppNameEN", "AppIconURL", "AppPackageName",
                            "AppPackageVersion", "AppPackageURL", "AppPackageSize")).append("</AppInfo>");
                }
                return b.append("</AppList>").toString();
            }
            case "WS_G_GetSubSystemServerInfo":
                return new Strings("string", arg(a, 0), "", r.base() + "NoteServer/");
            case "WS_G_GetSubSystemServerInfoForAllSubject":
                return new Strings("string", arg(a, 0), "english", r.base() + "NoteServer/");
            default:
                return null;
        }
    }

    private JsonObject app(String key) {
        for (JsonElement e : store.table("apps")) {
            JsonObject o = e.getAsJsonObject();
            if (key.equalsIgnoreCase(J.s(o, "AppPackageName")) || key.equalsIgnoreCase(J.s(o, "AppID"))) return o;
        }
        return null;
    }

    private static String tags(Req r, JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            String v = J.s(o, k);
            if (k.endsWith("URL")) v = Store.url(r, v);
            b.append('<').append(k).append('>').append(esc(v)).append("</").append(k).append('>');
        }
        return b.toString();
    }

    /** The entrance module list for a user type (visitor: the modules marked Visitor). */
    private Xml modules(String userType, boolean visitor) {
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        for (JsonElement e : store.table("modules")) {
            JsonObject mo = e.getAsJsonObject();
            if (visitor ? !J.b(mo, "Visitor") : !forType(mo, userType)) continue;
            String id = J.s(mo, "ModuleID");
            String group = J.s(mo, "ModuleGroup");
            StringBuilder b = groups.computeIfAbsent(group, g -> new StringBuilder());
            b.append("<MobileEntranceModule_Model>");
            for (String k : new String[]{"ModuleID", "SysID", "ModuleName", "ModuleGroup", "AccessParam", "AppID",
                    "AdrPackageName", "AdrPackageVersion", "AdrPackageURL", "AdrPackageSize"}) {
                b.append('<').append(k).append('>').append(esc(J.s(mo, k))).append("</").append(k).append('>');
            }
            b.append("<ModuleStatus>").append(store.isBought(id) ? "0" : "1").append("</ModuleStatus>");
            b.append("</MobileEntranceModule_Model>");
        }
        StringBuilder out = new StringBuilder("<ModuleListVersion>" + esc(J.s(store.section("config"), "ModuleListVersion"))
                + "</ModuleListVersion><ModuleGroupList>");
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            out.append("<MobileEntranceModuleByGroup_Model><ModuleGroup>").append(esc(g.getKey())).append("</ModuleGroup><ModuleList>")
                    .append(g.getValue()).append("</ModuleList></MobileEntranceModuleByGroup_Model>");
        }
        out.append("</ModuleGroupList>");
        return new Xml("AndroidEntranceModuleList_Model", out.toString());
    }

    private static boolean forType(JsonObject mo, String userType) {
        if (!mo.has("UserTypes")) return true;
        for (JsonElement t : mo.getAsJsonArray("UserTypes")) {
            if (t.getAsString().equals(userType)) return true;
        }
        return false;
    }
}
