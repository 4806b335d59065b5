/*
 * Stand-in for DUTUtil-JNI, the device maker's native library, and for the routers it talks to.
 * The real library cannot be had and the routers are devices, so this file plays both: it talks
 * to no network and keeps the routers in memory, loaded from the routers' settings file
 * (environment variable DUTUTIL_ROUTERS, by default stubs/routers.conf). A router's settings are
 * its state and its NVRAM: getters read keys, setters write them, RT_factoryDefault reloads them.
 * Built by the project's Maven build with gcc into target/libDUTUtil-JNI.so.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <ctype.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

enum { OK = 0, FAILED = -1, INVALID_HANDLE = -2, INVALID_VALUE = -3, UNABLE_PARSE_CONTENT = -4,
    COULDNT_CONNECT = -9, TIMEDOUT = -13, NOT_LOGGED = -25, JSON_PARSE = -27, FILE_OPEN = -28,
    FILE_OPERATE = -29, ABORTED = -30, NOT_FOUND_DATA = -32, SETUP_PARENT = -34,
    INDEX_RANGE = -37, LIST_FULL = -39, ACCOUNTFAIL = -42, BUFFER_SMALL = -51, NO_DATA = -52 };
enum { PAP_ERR_WEP = 1, PAP_CORRECT = 2, PAP_ERR_WPA = 3 };
#define CHUNK 256
#define PKG "com/valvibex/DUTUtil/"
#define U(ret, n) JNIEXPORT ret JNICALL Java_com_valvibex_DUTUtil_DUTUtil_DUTUtil_1##n
#define D(ret, n) JNIEXPORT ret JNICALL Java_com_valvibex_DUTUtil_DUTUtil_DUT_1##n
#define RT(ret, n) JNIEXPORT ret JNICALL Java_com_valvibex_DUTUtil_DUTUtil_DUT_1RT_1##n
#define A JNIEnv *e, jclass cl, jlong hd

static const char *ERRORS[] = { "Success", "Failed", "Invalid handle", "Invalid value",
    "Unable to parse content", "HTTP client init failed", "URL malformed", "Couldn't resolve proxy",
    "Couldn't resolve host", "Couldn't connect to the device", "Remote access denied",
    "HTTP returned an error", "HTTP client out of memory", "Operation timed out", "HTTP POST error",
    "SSL connect error", "Login denied", "Got nothing from the device", "Login to the device failed",
    "Exception while logging in", "Socket create error", "Socket bind error", "Socket option error",
    "Socket send error", "Info service init failed", "Not logged in", "Token authentication failed",
    "Unable to parse JSON", "File open failed", "File operation failed", "File transfer aborted",
    "API method not supported", "Data not found", "Memory allocation failed",
    "Parent AP setup failed", "JSON allocation failed", "URL escape failed", "Index out of range",
    "List is empty", "List is full", "Login: no token", "Login: authentication failed",
    "Login: wrong account", "Login: no referer", "Login: web page without referer",
    "Login: referer failed", "Login: locked", "Login: logged out", "Login: not logged in",
    "API method not supported by this firmware", "Region code not supported", "Buffer too small",
    "No data" };

/* ---- text builder ---- */
typedef struct { char *s; size_t n, cap; } sb;
static void sb_addn(sb *b, const char *p, size_t n)
{
    if (b->n + n + 1 > b->cap) { b->cap = (b->n + n + 1) * 2; b->s = realloc(b->s, b->cap); }
    memcpy(b->s + b->n, p, n); b->n += n; b->s[b->n] = 0;
}
static void sb_add(sb *b, const char *p) { if (!p) p = ""; sb_addn(b, p, strlen(p)); }
static void sb_fmt(sb *b, const char *f, ...)
{
    va_list a; va_start(a, f); int n = vsnprintf(NULL, 0, f, a); va_end(a);
    char *t = malloc(n + 1); va_start(a, f); vsnprintf(t, n + 1, f, a); va_end(a);
    sb_addn(b, t, n); free(t);
}
static void sb_q(sb *b, const char *s)   /* s as a JSON string */
{
    sb_add(b, "\"");
    for (; s && *s; s++) {
        unsigned char ch = *s;
        if (ch == '"' || ch == '\\') sb_fmt(b, "\\%c", ch);
        else if (ch < 0x20) sb_fmt(b, "\\u%04x", ch);
        else sb_addn(b, s, 1);
    }
    sb_add(b, "\"");
}
static char *sb_take(sb *b) { char *s = b->s ? b->s : strdup(""); memset(b, 0, sizeof *b); return s; }

/* ---- JSON: one checker and a tree whose nodes point into the parsed text ---- */
typedef struct jv { char t; const char *p; int len; char *key; struct jv *kid; int n; } jv;
static const char *ws(const char *s) { while (*s == ' ' || *s == '\t' || *s == '\n' || *s == '\r') s++; return s; }
static const char *jstr_end(const char *s)
{
    for (s++; *s; s++) {
        if (*s == '"') return s + 1;
        if ((unsigned char)*s < 0x20) return NULL;
        if (*s == '\\') {
            s++;
            if (*s == 'u') { for (int i = 1; i <= 4; i++) if (!isxdigit((unsigned char)s[i])) return NULL; s += 4; }
            else if (!*s || !strchr("\"\\/bfnrt", *s)) return NULL;
        }
    }
    return NULL;
}
static char *junesc(const char *p, int len)
{
    sb b = {0};
    for (int i = 1; i < len - 1; i++) {
        char ch = p[i];
        if (ch == '\\') {
            ch = p[++i];
            if (ch == 'u') {
                char h[5] = {p[i + 1], p[i + 2], p[i + 3], p[i + 4], 0}; unsigned u = strtoul(h, NULL, 16); i += 4;
                if (u < 0x80) { ch = u; sb_addn(&b, &ch, 1); }
                else if (u < 0x800) sb_fmt(&b, "%c%c", 0xC0 | (u >> 6), 0x80 | (u & 63));
                else sb_fmt(&b, "%c%c%c", 0xE0 | (u >> 12), 0x80 | ((u >> 6) & 63), 0x80 | (u & 63));
                continue;
            }
            ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
        }
        sb_addn(&b, &ch, 1);
    }
    return sb_take(&b);
}
static const char *jval(const char *s, jv *v, int depth)
{
    s = ws(s); v->p = s;
    if (depth > 64) return NULL;
    if (*s == '{' || *s == '[') {
        char close = *s == '{' ? '}' : ']';
        v->t = *s == '{' ? 'o' : 'a';
        s = ws(s + 1);
        if (*s == close) { v->len = s + 1 - v->p; return s + 1; }
        for (;;) {
            v->kid = realloc(v->kid, (v->n + 1) * sizeof(jv));
            jv *k = &v->kid[v->n++];
            memset(k, 0, sizeof *k);
            if (v->t == 'o') {
                const char *e = *s == '"' ? jstr_end(s) : NULL;
                if (!e) return NULL;
                k->key = junesc(s, e - s);
                s = ws(e);
                if (*s++ != ':') return NULL;
            }
            if (!(s = jval(s, k, depth + 1))) return NULL;
            s = ws(s);
            if (*s == ',') { s = ws(s + 1); continue; }
            if (*s != close) return NULL;
            v->len = s + 1 - v->p;
            return s + 1;
        }
    }
    const char *e = NULL;
    if (*s == '"') { v->t = 's'; e = jstr_end(s); }
    else if (!strncmp(s, "true", 4)) { v->t = 'b'; e = s + 4; }
    else if (!strncmp(s, "false", 5)) { v->t = 'b'; e = s + 5; }
    else if (!strncmp(s, "null", 4)) { v->t = 'z'; e = s + 4; }
    else if (*s == '-' || isdigit((unsigned char)*s)) {
        v->t = 'n'; e = s + (*s == '-');
        if (*e == '0') e++; else if (isdigit((unsigned char)*e)) while (isdigit((unsigned char)*e)) e++; else return NULL;
        if (*e == '.') { if (!isdigit((unsigned char)*++e)) return NULL; while (isdigit((unsigned char)*e)) e++; }
        if (*e == 'e' || *e == 'E') {
            e++; if (*e == '+' || *e == '-') e++;
            if (!isdigit((unsigned char)*e)) return NULL;
            while (isdigit((unsigned char)*e)) e++;
        }
    }
    if (e) v->len = e - s;
    return e;
}
static void jfree_kids(jv *v) { for (int i = 0; i < v->n; i++) { jfree_kids(&v->kid[i]); free(v->kid[i].key); } free(v->kid); }
static void jfree(jv *v) { if (v) { jfree_kids(v); free(v); } }
static jv *jparse(const char *s)
{
    if (!s) return NULL;
    jv *v = calloc(1, sizeof *v);
    const char *e = jval(s, v, 0);
    if (!e || *ws(e)) { jfree(v); return NULL; }
    return v;
}
static jv *jget(jv *o, const char *k)
{
    for (int i = 0; o && o->t == 'o' && i < o->n; i++) if (!strcmp(o->kid[i].key, k)) return &o->kid[i];
    return NULL;
}
static char *jtext(jv *v) { return !v ? strdup("") : v->t == 's' ? junesc(v->p, v->len) : strndup(v->p, v->len); }
static long long jnum(jv *v, long long d) { return !v ? d : v->t == 'b' ? *v->p == 't' : strtoll(v->p + (v->t == 's'), NULL, 0); }
static int jeq(jv *v, const char *s) { char *t = jtext(v); int r = v && !strcmp(t, s ? s : ""); free(t); return r; }
static int jlen(const char *s) { jv *v = jparse(s); int n = v && v->t == 'a' ? v->n : 0; jfree(v); return n; }
static void jemit(sb *b, jv *v)   /* compact form */
{
    if (v->t != 'o' && v->t != 'a') { sb_addn(b, v->p, v->len); return; }
    sb_add(b, v->t == 'o' ? "{" : "[");
    for (int i = 0; i < v->n; i++) {
        if (i) sb_add(b, ",");
        if (v->t == 'o') { sb_q(b, v->kid[i].key); sb_add(b, ":"); }
        jemit(b, &v->kid[i]);
    }
    sb_add(b, v->t == 'o' ? "}" : "]");
}
static char *jset(const char *obj, const char *key, const char *raw)   /* obj with key set to raw */
{
    jv *o = jparse(obj); sb b = {0}; int done = 0;
    sb_add(&b, "{");
    for (int i = 0; o && o->t == 'o' && i < o->n; i++) {
        if (b.n > 1) sb_add(&b, ",");
        sb_q(&b, o->kid[i].key); sb_add(&b, ":");
        if (!strcmp(o->kid[i].key, key)) { sb_add(&b, raw); done = 1; }
        else jemit(&b, &o->kid[i]);
    }
    if (!done) { if (b.n > 1) sb_add(&b, ","); sb_q(&b, key); sb_add(&b, ":"); sb_add(&b, raw); }
    sb_add(&b, "}");
    jfree(o);
    return sb_take(&b);
}

/* ---- routers and handles ---- */
typedef struct { char **k, **v; int n; } kvs;
typedef struct { char addr[64]; kvs kv; int boot, aplist, wandet, checked; jlong pending; } router;
typedef struct handle {
    jlong id; char host[64]; int port, proto, timeout, logged, boot, last, pap, track, abort;
    router *lr; jweak self; char *cb; struct handle *next;
} handle;
static router routers[16];
static int nrouters, loaded, debug_on;
static handle *handles;
static jlong next_id = 0x1001;
static pthread_mutex_t mu;
static jfieldID fid_int, fid_long;

static const char *kv_get(router *r, const char *k)
{
    for (int i = 0; i < r->kv.n; i++) if (!strcmp(r->kv.k[i], k)) return r->kv.v[i];
    return NULL;
}
static void kv_set(router *r, const char *k, const char *v)
{
    for (int i = 0; i < r->kv.n; i++) if (!strcmp(r->kv.k[i], k)) { free(r->kv.v[i]); r->kv.v[i] = strdup(v); return; }
    r->kv.k = realloc(r->kv.k, (r->kv.n + 1) * sizeof(char *));
    r->kv.v = realloc(r->kv.v, (r->kv.n + 1) * sizeof(char *));
    r->kv.k[r->kv.n] = strdup(k); r->kv.v[r->kv.n++] = strdup(v);
}
static void kv_setf(router *r, const char *k, const char *f, ...)
{
    va_list a; va_start(a, f); char *t = NULL;
    if (vasprintf(&t, f, a) >= 0) { kv_set(r, k, t); free(t); }
    va_end(a);
}
static void kv_del(router *r, const char *k)
{
    for (int i = 0; i < r->kv.n; i++) if (!strcmp(r->kv.k[i], k)) {
        free(r->kv.k[i]); free(r->kv.v[i]);
        r->kv.k[i] = r->kv.k[--r->kv.n]; r->kv.v[i] = r->kv.v[r->kv.n];
        return;
    }
}
static void kv_clear(kvs *kv) { for (int i = 0; i < kv->n; i++) { free(kv->k[i]); free(kv->v[i]); } free(kv->k); free(kv->v); memset(kv, 0, sizeof *kv); }
static long long kv_num(router *r, const char *k, long long d) { const char *v = kv_get(r, k); return v && *v ? strtoll(v, NULL, 0) : d; }
static char *trim(char *s)
{
    while (isspace((unsigned char)*s)) s++;
    char *e = s + strlen(s);
    while (e > s && isspace((unsigned char)e[-1])) *--e = 0;
    return s;
}
static char *read_file(const char *path, size_t *len)
{
    FILE *f = path && *path ? fopen(path, "rb") : NULL;
    if (!f) return NULL;
    sb b = {0}; char buf[4096]; size_t n;
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) sb_addn(&b, buf, n);
    fclose(f);
    if (len) *len = b.n;
    return sb_take(&b);
}
/* Loads the [r->addr] section of text into r, replacing its settings; returns the keys read. */
static int load_router(router *r, const char *text)
{
    router t = {0}; int in = 0;
    char *copy = strdup(text ? text : ""), *save = NULL;
    for (char *line = strtok_r(copy, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        char *s = trim(line), *eq;
        if (!*s || *s == '#') continue;
        if (*s == '[') { char *e = strchr(s, ']'); if (e) *e = 0; in = !strcmp(s + 1, r->addr); continue; }
        if (in && (eq = strchr(s, '='))) { *eq = 0; kv_set(&t, trim(s), trim(eq + 1)); }
    }
    free(copy);
    if (t.kv.n) { kv_clear(&r->kv); r->kv = t.kv; }
    return t.kv.n;
}
static char *conf_text(void)
{
    const char *p = getenv("DUTUTIL_ROUTERS");
    return read_file(p && *p ? p : "stubs/routers.conf", NULL);
}
static void ensure(void)
{
    if (loaded) return;
    loaded = 1;
    char *text = conf_text();
    for (char *s = text; s && (s = strchr(s, '[')); s++) {
        if (s != text && s[-1] != '\n') continue;
        char *e = strchr(s, ']');
        if (!e || nrouters == 16) break;
        snprintf(routers[nrouters].addr, sizeof routers[0].addr, "%.*s", (int)(e - s - 1), s + 1);
        load_router(&routers[nrouters++], text);
    }
    free(text);
}
static long long aton(const char *s)
{
    unsigned a[4]; char tail;
    if (!s || !isdigit((unsigned char)*s)) return -1;
    for (const char *p = s; *p; p++) if (!isdigit((unsigned char)*p) && *p != '.') return -1;
    if (sscanf(s, "%u.%u.%u.%u%c", &a[0], &a[1], &a[2], &a[3], &tail) != 4) return -1;
    for (int i = 0; i < 4; i++) if (a[i] > 255) return -1;
    return ((long long)a[0] << 24) | (a[1] << 16) | (a[2] << 8) | a[3];
}
static int mac_ok(const char *m)
{
    if (!m || strlen(m) != 17) return 0;
    for (int i = 0; i < 17; i++)
        if (i % 3 == 2 ? (m[i] != ':' && m[i] != '-') : !isxdigit((unsigned char)m[i])) return 0;
    return 1;
}
static unsigned crc32_of(const unsigned char *p, size_t n)
{
    unsigned c = 0xFFFFFFFFu;
    while (n--) { c ^= *p++; for (int k = 0; k < 8; k++) c = (c >> 1) ^ (0xEDB88320u & -(c & 1)); }
    return ~c;
}
static void sleep_s(double s) { if (s > 0) { struct timespec t = {(time_t)s, (long)((s - (time_t)s) * 1e9)}; nanosleep(&t, NULL); } }
static router *find_router(const char *host, int port, int proto)
{
    for (int i = 0; i < nrouters; i++)
        if (!strcmp(routers[i].addr, host) && kv_num(&routers[i], proto ? "https_port" : "http_port", proto ? 8443 : 80) == port)
            return &routers[i];
    return NULL;
}
static handle *find_handle(jlong id) { for (handle *h = handles; h; h = h->next) if (h->id == id) return h; return NULL; }
static void reboot(router *r) { r->boot++; r->pending = 0; r->aplist = r->wandet = r->checked = 0; }

/* ---- Java objects ---- */
static void put_int(JNIEnv *e, jobject o, jint v) { if (o) (*e)->SetIntField(e, o, fid_int, v); }
static void put_long(JNIEnv *e, jobject o, jlong v) { if (o) (*e)->SetLongField(e, o, fid_long, v); }
static char *jstr(JNIEnv *e, jstring s)
{
    if (!s) return strdup("");
    const char *u = (*e)->GetStringUTFChars(e, s, NULL);
    char *r = strdup(u);
    (*e)->ReleaseStringUTFChars(e, s, u);
    return r;
}
static jfieldID fid(JNIEnv *e, jobject o, const char *name, const char *sig)
{
    jclass k = (*e)->GetObjectClass(e, o);
    jfieldID f = (*e)->GetFieldID(e, k, name, sig);
    (*e)->DeleteLocalRef(e, k);
    if (!f) (*e)->ExceptionClear(e);
    return f;
}
static char *ostr(JNIEnv *e, jobject o, const char *name)
{
    jfieldID f = o ? fid(e, o, name, "Ljava/lang/String;") : NULL;
    if (!f) return strdup("");
    jstring s = (*e)->GetObjectField(e, o, f);
    char *r = jstr(e, s);
    (*e)->DeleteLocalRef(e, s);
    return r;
}
static jint oint(JNIEnv *e, jobject o, const char *name) { jfieldID f = o ? fid(e, o, name, "I") : NULL; return f ? (*e)->GetIntField(e, o, f) : 0; }
static void oset_int(JNIEnv *e, jobject o, const char *name, jint v) { jfieldID f = fid(e, o, name, "I"); if (f) (*e)->SetIntField(e, o, f, v); }
static jobject new_obj(JNIEnv *e, const char *cls)
{
    jclass k = (*e)->FindClass(e, cls);
    jobject o = (*e)->NewObject(e, k, (*e)->GetMethodID(e, k, "<init>", "()V"));
    (*e)->DeleteLocalRef(e, k);
    return o;
}
static void list_add(JNIEnv *e, jobject list, jobject item)
{
    jclass k = (*e)->GetObjectClass(e, list);
    (*e)->CallBooleanMethod(e, list, (*e)->GetMethodID(e, k, "add", "(Ljava/lang/Object;)Z"), item);
    (*e)->DeleteLocalRef(e, k);
    (*e)->DeleteLocalRef(e, item);
}

/* Fields of the info objects: T text, B byte, S short, I int, J long; jkey is the JSON name when it differs. */
typedef struct { const char *name; char sig; const char *jkey; } field;
static const field F_INFO[] = { {"PrinterInfo", 'T'}, {"SSID", 'T'}, {"NetMask", 'T'}, {"ProductID", 'T'},
    {"FirmwareVersion", 'T'}, {"OperationMode", 'B'}, {"MacAddress", 'T'}, {"sw_mode", 'B'},
    {"ExtendCap", 'S'}, {"IPAddress", 'J'}, {0} };
static const field F_TUNNEL[] = { {"AppHttpPort", 'I'}, {"AppAPILevel", 'B'}, {"EnableAAE", 'B'}, {"AAEDeviceID", 'T'}, {0} };
static const field F_WEBDAV[] = { {"EnableWebDav", 'B'}, {"HttpType", 'B'}, {"HttpPort", 'I'}, {"EnableDDNS", 'B'},
    {"HostName", 'T'}, {"WANIPAddr", 'J'}, {"WANState", 'B'}, {"isNotDefault", 'B'}, {"HttpsPort", 'I'}, {0} };
static const field F_SWCTRL[] = { {"ROGAPILevel", 'B'}, {"AiHOMEAPILevel", 'B'}, {"AiProtectionAPILevel", 'B'}, {0} };
static const field F_HWCTRL[] = { {"EnableLed", 'B'}, {"EnableBuzz", 'B'}, {0} };
static const struct { const char *name, *sig; const field *f; } NESTED[] = {
    {"TunnelInfo", "L" PKG "PKT_TUNNEL_INFO;", F_TUNNEL}, {"WebdavInfo", "L" PKG "PKT_WEBDAV_INFO;", F_WEBDAV},
    {"SWCtrlInfo", "L" PKG "PKT_SWCTRL_INFO;", F_SWCTRL}, {"HWCtrlInfo", "L" PKG "PKT_HWCTRL_INFO;", F_HWCTRL} };
static const field F_SCAN[] = { {"ssid", 'T'}, {"channel", 'I'}, {"band", 'I'}, {"auth", 'I'}, {"encrypt", 'I'},
    {"singal", 'I', "signal"}, {"bssid", 'T'}, {"wireless_mode", 'I', "mode"}, {0} };
static const field F_SYNC[] = { {"cloud_type", 'B'}, {"username", 'T'}, {"password", 'T'}, {"sync_rule", 'B'},
    {"sync_path", 'T'}, {"enable", 'B'}, {"sync_status", 'B'}, {"disk_used_space", 'I'}, {"log_message", 'T'}, {0} };

static void fill(JNIEnv *e, jobject o, jv *src, const field *f)
{
    for (; f->name; f++) {
        jv *v = jget(src, f->jkey ? f->jkey : f->name);
        char sig[2] = {f->sig, 0};
        jfieldID id = fid(e, o, f->name, f->sig == 'T' ? "Ljava/lang/String;" : sig);
        if (!id) continue;
        long long n = jnum(v, 0);
        if (f->sig == 'T') {
            char *s = jtext(v); jstring js = (*e)->NewStringUTF(e, s);
            (*e)->SetObjectField(e, o, id, js); (*e)->DeleteLocalRef(e, js); free(s);
        }
        else if (f->sig == 'B') (*e)->SetByteField(e, o, id, (jbyte)n);
        else if (f->sig == 'S') (*e)->SetShortField(e, o, id, (jshort)n);
        else if (f->sig == 'I') (*e)->SetIntField(e, o, id, (jint)n);
        else (*e)->SetLongField(e, o, id, n);
    }
}
static void info_part(sb *b, router *r, const char *prefix, const field *f)
{
    for (int i = 0; f[i].name; i++) {
        char k[96]; snprintf(k, sizeof k, "%s%s", prefix, f[i].name);
        const char *v = kv_get(r, k);
        if (i) sb_add(b, ",");
        sb_q(b, f[i].name); sb_add(b, ":");
        if (f[i].sig == 'T') sb_q(b, v);
        else if (!strcmp(f[i].name, "IPAddress")) sb_fmt(b, "%lld", aton(r->addr));
        else if (f[i].sig == 'J' && v && strchr(v, '.')) sb_fmt(b, "%lld", aton(v));
        else sb_fmt(b, "%lld", v && *v ? strtoll(v, NULL, 0) : 0LL);
    }
}
static char *info_json(router *r)   /* what discovery and RT_getInfo report of a router */
{
    sb b = {0};
    sb_add(&b, "{");
    info_part(&b, r, "", F_INFO);
    for (int i = 0; i < 4; i++) {
        char p[32]; snprintf(p, sizeof p, "%s.", NESTED[i].name);
        sb_fmt(&b, ",\"%s\":{", NESTED[i].name); info_part(&b, r, p, NESTED[i].f); sb_add(&b, "}");
    }
    sb_add(&b, "}");
    return sb_take(&b);
}
static void fill_info(JNIEnv *e, jobject o, router *r)
{
    char *s = info_json(r); jv *v = jparse(s);
    fill(e, o, v, F_INFO);
    for (int i = 0; i < 4; i++) {
        jfieldID f = fid(e, o, NESTED[i].name, NESTED[i].sig);
        jobject n = f ? (*e)->GetObjectField(e, o, f) : NULL;
        if (n) { fill(e, n, jget(v, NESTED[i].name), NESTED[i].f); (*e)->DeleteLocalRef(e, n); }
    }
    jfree(v); free(s);
}

/* ---- one call: handle, router, login, then status, tracking and debug at the end ---- */
typedef struct { JNIEnv *e; handle *h; router *r; const char *name; sb args, reply; } call_t;

static void dbg(const char *name, int st) { if (debug_on) fprintf(stderr, "DUTUtil-JNI %s: %d\n", name, st); }
static int begin(call_t *c, JNIEnv *e, const char *name, jlong hd)
{
    memset(c, 0, sizeof *c); c->e = e; c->name = name;
    pthread_mutex_lock(&mu);
    ensure();
    return hd && (c->h = find_handle(hd)) ? OK : INVALID_HANDLE;
}
static int reach(call_t *c, const char *host, int port, int proto, int timeout)
{
    router *r = find_router(host, port, proto);
    if (!r) return COULDNT_CONNECT;
    double d = atof(kv_get(r, "delay") ? kv_get(r, "delay") : "0");
    if (d > timeout) { sleep_s(timeout); return TIMEDOUT; }
    sleep_s(d);
    c->r = r;
    return OK;
}
static int begin_rt(call_t *c, JNIEnv *e, const char *name, jlong hd)   /* a router call after login */
{
    int st = begin(c, e, name, hd);
    if (!st) st = reach(c, c->h->host, c->h->port, c->h->proto, c->h->timeout);
    if (!st && !(c->h->logged && c->h->lr == c->r && c->h->boot == c->r->boot)) st = NOT_LOGGED;
    return st;
}
static int begin_at(call_t *c, JNIEnv *e, const char *name, jstring host, jint port, jint proto, jint timeout)
{
    int st = begin(c, e, name, 0);
    char *h = jstr(e, host);
    st = proto < 0 || proto > 1 ? INVALID_VALUE : reach(c, h, port, proto, timeout);
    free(h);
    return st;
}
static int emit(JNIEnv *e, jobject self, jmethodID m, int type, const char *msg)
{
    char t[4]; snprintf(t, sizeof t, "%d", type);
    jstring a = (*e)->NewStringUTF(e, t), b = (*e)->NewStringUTF(e, msg ? msg : "");
    (*e)->CallVoidMethod(e, self, m, a, b);
    (*e)->DeleteLocalRef(e, a); (*e)->DeleteLocalRef(e, b);
    return !(*e)->ExceptionCheck(e);
}
static void track(call_t *c, int st)
{
    JNIEnv *e = c->e; handle *h = c->h;
    jobject self = (*e)->NewLocalRef(e, h->self);
    if (!self) return;
    jclass k = (*e)->GetObjectClass(e, self);
    jmethodID m = (*e)->GetMethodID(e, k, h->cb, "(Ljava/lang/String;Ljava/lang/String;)V");
    (*e)->DeleteLocalRef(e, k);
    if (!m) { (*e)->ExceptionClear(e); (*e)->DeleteLocalRef(e, self); return; }
    sb t = {0}, in = {0}, out = {0};
    sb_fmt(&t, "Connected to %s port %d", h->host, h->port);
    sb_fmt(&out, "POST /%s HTTP/1.1\r\nHost: %s:%d", c->name, h->host, h->port);
    sb_fmt(&in, "HTTP/1.1 200 OK\r\nStatus: %d", st);
    if (emit(e, self, m, 0, t.s) && emit(e, self, m, 2, out.s) && emit(e, self, m, h->proto ? 6 : 4, c->args.s)
        && emit(e, self, m, 1, in.s) && emit(e, self, m, h->proto ? 5 : 3, c->reply.s))
        emit(e, self, m, 7, c->name);
    free(t.s); free(in.s); free(out.s);
    (*e)->DeleteLocalRef(e, self);
}
static int end(call_t *c, int st)
{
    if (c->h) { c->h->last = st; if (c->r && c->h->track) track(c, st); }
    dbg(c->name, st);
    free(c->args.s); free(c->reply.s);
    pthread_mutex_unlock(&mu);
    return st;
}
static jstring end_text(call_t *c, int st, jobject res)
{
    jstring s = (*c->e)->NewStringUTF(c->e, st || !c->reply.s ? "" : c->reply.s);
    put_int(c->e, res, end(c, st));
    return s;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *e;
    if ((*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6)) return JNI_ERR;
    pthread_mutexattr_t a;
    pthread_mutexattr_init(&a); pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&mu, &a);
    jclass k = (*e)->FindClass(e, "java/lang/Integer"); fid_int = (*e)->GetFieldID(e, k, "value", "I");
    k = (*e)->FindClass(e, "java/lang/Long"); fid_long = (*e)->GetFieldID(e, k, "value", "J");
    return JNI_VERSION_1_6;
}

/* ---- library ---- */
U(jstring, libVersionText)(JNIEnv *e, jclass cl) { dbg("libVersionText", OK); return (*e)->NewStringUTF(e, "DUTUtil-JNI stand-in 1.0 (routers played in memory)"); }
U(jstring, strError)(JNIEnv *e, jclass cl, jint code)
{
    char t[64]; snprintf(t, sizeof t, "Unknown error code %d", code);
    dbg("strError", OK);
    return (*e)->NewStringUTF(e, code <= 0 && code >= -52 ? ERRORS[-code] : t);
}
U(jstring, inetNtoA)(JNIEnv *e, jclass cl, jlong ip)
{
    char t[20]; snprintf(t, sizeof t, "%u.%u.%u.%u", (unsigned)(ip >> 24) & 255, (unsigned)(ip >> 16) & 255, (unsigned)(ip >> 8) & 255, (unsigned)ip & 255);
    dbg("inetNtoA", OK);
    return (*e)->NewStringUTF(e, t);
}
U(jlong, inetAtoN)(JNIEnv *e, jclass cl, jstring s) { char *t = jstr(e, s); long long n = aton(t); free(t); dbg("inetAtoN", n < 0 ? INVALID_VALUE : OK); return n; }
U(jint, isJsonValid)(JNIEnv *e, jclass cl, jstring s) { char *t = jstr(e, s); jv *v = jparse(t); int ok = v != NULL; jfree(v); free(t); dbg("isJsonValid", ok ? OK : JSON_PARSE); return ok; }
U(void, debug)(JNIEnv *e, jclass cl, jint enable) { debug_on = enable != 0; dbg("debug", OK); }

/* ---- session ---- */
U(jlong, init)(JNIEnv *e, jclass cl)
{
    pthread_mutex_lock(&mu);
    handle *h = calloc(1, sizeof *h);
    h->id = next_id++; h->port = 80; h->timeout = 10; h->next = handles; handles = h;
    dbg("init", OK);
    pthread_mutex_unlock(&mu);
    return h->id;
}
U(jint, freeHandle)(A)
{
    pthread_mutex_lock(&mu);
    int st = INVALID_HANDLE;
    for (handle **p = &handles; *p; p = &(*p)->next) if (hd && (*p)->id == hd) {
        handle *h = *p; *p = h->next;
        if (h->self) (*e)->DeleteWeakGlobalRef(e, h->self);
        free(h->cb); free(h); st = OK;
        break;
    }
    dbg("freeHandle", st);
    pthread_mutex_unlock(&mu);
    return st;
}
U(jint, hostAddress)(A, jstring host, jint port, jint proto)
{
    call_t c; int st = begin(&c, e, "hostAddress", hd);
    char *s = jstr(e, host);
    if (!st && (proto < 0 || proto > 1 || port <= 0 || port > 65535 || !*s || strlen(s) >= sizeof c.h->host)) st = INVALID_VALUE;
    if (!st) { strcpy(c.h->host, s); c.h->port = port; c.h->proto = proto; c.h->logged = 0; }
    free(s);
    return end(&c, st);
}
/* auth_base gets the CRC-32 of "userid:passwd", standing in for the base of the router's login token. */
static jint login(JNIEnv *e, jlong hd, const char *name, jstring user, jstring pass, jobject base)
{
    call_t c; int st = begin(&c, e, name, hd);
    char *u = jstr(e, user), *p = jstr(e, pass);
    sb_fmt(&c.args, "login_username=%s", u);
    if (!st) st = reach(&c, c.h->host, c.h->port, c.h->proto, c.h->timeout);
    if (!st) {
        c.h->logged = 0;
        const char *ru = kv_get(c.r, "username"), *rp = kv_get(c.r, "password");
        if (!ru || !rp || strcmp(u, ru) || strcmp(p, rp)) st = ACCOUNTFAIL;
        else {
            char up[256]; snprintf(up, sizeof up, "%s:%s", u, p);
            unsigned crc = crc32_of((unsigned char *)up, strlen(up));
            c.h->logged = 1; c.h->lr = c.r; c.h->boot = c.r->boot;
            put_int(e, base, (jint)crc);
            sb_fmt(&c.reply, "{\"token\":\"%08x%04x\"}", crc, c.r->boot);
        }
    }
    free(u); free(p);
    return end(&c, st);
}
U(jint, authorization)(A, jstring u, jstring p) { return login(e, hd, "authorization", u, p, NULL); }
U(jint, authorizationExt)(A, jstring u, jstring p, jobject base) { return login(e, hd, "authorizationExt", u, p, base); }
U(jint, connectTimeout)(A, jint sec)
{
    call_t c; int st = begin(&c, e, "connectTimeout", hd);
    if (!st && sec < 0) st = INVALID_VALUE;
    if (!st) c.h->timeout = sec;
    return end(&c, st);
}
U(jint, getLastError)(A, jobject res)
{
    pthread_mutex_lock(&mu);
    handle *h = hd ? find_handle(hd) : NULL;
    if (h) put_int(e, res, h->last);
    dbg("getLastError", h ? OK : INVALID_HANDLE);
    pthread_mutex_unlock(&mu);
    return h ? OK : INVALID_HANDLE;
}
U(jint, httpTrack)(JNIEnv *e, jobject self, jlong hd, jint enable, jstring cb)
{
    call_t c; int st = begin(&c, e, "httpTrack", hd);
    if (!st && enable && !cb) st = INVALID_VALUE;
    if (!st) {
        if (c.h->self) (*e)->DeleteWeakGlobalRef(e, c.h->self);
        free(c.h->cb);
        c.h->self = enable ? (*e)->NewWeakGlobalRef(e, self) : NULL;
        c.h->cb = enable ? jstr(e, cb) : NULL;
        c.h->track = enable != 0;
    }
    return end(&c, st);
}

/* ---- discovery: the routers that answer on that port within the wait ---- */
static int discover(JNIEnv *e, const char *name, int port, jlong wait, jstring bcast, jobject list, sb *json)
{
    call_t c; begin(&c, e, name, 0);
    char *bc = bcast ? jstr(e, bcast) : NULL;
    long long b = bc ? aton(bc) : 0;
    int st = NOT_FOUND_DATA;
    if (b < 0 || (!list && !json)) st = INVALID_VALUE;
    if (json) sb_add(json, "[");
    for (int i = 0; st != INVALID_VALUE && i < nrouters; i++) {
        router *r = &routers[i];
        long long mask = aton(kv_get(r, "NetMask"));
        if (kv_num(r, "discovery_port", 9999) != port || atof(kv_get(r, "delay") ? kv_get(r, "delay") : "0") * 1000 > wait) continue;
        if (bc && (mask < 0 || (aton(r->addr) & mask) != (b & mask))) continue;
        if (list) { jobject o = new_obj(e, PKG "DUT_PKT_GET_INFO"); fill_info(e, o, r); list_add(e, list, o); }
        if (json) { char *s = info_json(r); if (!st) sb_add(json, ","); sb_add(json, s); free(s); }
        st = OK;
    }
    if (json) sb_add(json, "]");
    free(bc);
    return end(&c, st);
}
U(jint, deviceDiscover)(JNIEnv *e, jclass cl, jlong w, jobject l) { return discover(e, "deviceDiscover", 9999, w, NULL, l, NULL); }
U(jint, deviceDiscoverExt)(JNIEnv *e, jclass cl, jint port, jlong w, jobject l) { return discover(e, "deviceDiscoverExt", port, w, NULL, l, NULL); }
U(jint, deviceDiscovers)(JNIEnv *e, jclass cl, jlong w, jint n, jobject l) { return discover(e, "deviceDiscovers", 9999, w, NULL, l, NULL); }
U(jint, deviceDiscoversExt)(JNIEnv *e, jclass cl, jint port, jlong w, jint n, jobject l) { return discover(e, "deviceDiscoversExt", port, w, NULL, l, NULL); }
U(jint, deviceDiscoverBySubnet)(JNIEnv *e, jclass cl, jlong w, jint n, jstring bc, jobject l) { return discover(e, "deviceDiscoverBySubnet", 9999, w, bc, l, NULL); }
static jstring infosv(JNIEnv *e, const char *name, jlong w, jstring bc, jobject res)
{
    sb j = {0};
    int st = discover(e, name, 9999, w, bc, NULL, &j);
    jstring s = (*e)->NewStringUTF(e, st ? "" : j.s);
    free(j.s); put_int(e, res, st);
    return s;
}
U(jstring, infosvDiscover)(JNIEnv *e, jclass cl, jlong w, jobject res) { return infosv(e, "infosvDiscover", w, NULL, res); }
U(jstring, infosvDiscovers)(JNIEnv *e, jclass cl, jlong w, jint n, jobject res) { return infosv(e, "infosvDiscovers", w, NULL, res); }
U(jstring, infosvDiscoverBySubnet)(JNIEnv *e, jclass cl, jlong w, jint n, jstring bc, jobject res) { return infosv(e, "infosvDiscoverBySubnet", w, bc, res); }

/* ---- static info ---- */
U(jint, RT_1getInfo)(JNIEnv *e, jclass cl, jstring host, jint port, jint proto, jint t, jobject info)
{
    call_t c; int st = begin_at(&c, e, "RT_getInfo", host, port, proto, t);
    if (!st && !info) st = INVALID_VALUE;
    if (!st) fill_info(e, info, c.r);
    return end(&c, st);
}
static jint static_num(JNIEnv *e, const char *name, const char *key, jstring host, jint port, jint proto, jint t, jobject out)
{
    call_t c; int st = begin_at(&c, e, name, host, port, proto, t);
    if (!st && !kv_get(c.r, key)) st = NO_DATA;
    if (!st) put_int(e, out, kv_num(c.r, key, 0));
    return end(&c, st);
}
U(jint, RT_1getHttpdAiHomeVer)(JNIEnv *e, jclass cl, jstring h, jint p, jint pr, jint t, jobject o) { return static_num(e, "RT_getHttpdAiHomeVer", "HttpdAiHomeVer", h, p, pr, t, o); }
U(jint, RT_1getAiHomeAPILevel)(JNIEnv *e, jclass cl, jstring h, jint p, jint pr, jint t, jobject o) { return static_num(e, "RT_getAiHomeAPILevel", "SWCtrlInfo.AiHOMEAPILevel", h, p, pr, t, o); }
U(jstring, RT_1getImagePath)(JNIEnv *e, jclass cl, jstring h, jint p, jint pr, jint t, jobject res)
{
    call_t c; int st = begin_at(&c, e, "RT_getImagePath", h, p, pr, t);
    if (!st && !kv_get(c.r, "ImagePath")) st = NO_DATA;
    if (!st) sb_add(&c.reply, kv_get(c.r, "ImagePath"));
    return end_text(&c, st, res);
}

/* ---- stored documents and numbers ---- */
static int store_json(router *r, const char *key, const char *text)
{
    jv *v = jparse(text);
    if (!v) return JSON_PARSE;
    sb b = {0}; jemit(&b, v); kv_set(r, key, b.s);
    free(b.s); jfree(v);
    return OK;
}
static jstring get_doc(JNIEnv *e, jlong hd, const char *name, const char *key, jobject res)
{
    call_t c; int st = begin_rt(&c, e, name, hd);
    if (!st && !kv_get(c.r, key)) st = NO_DATA;
    if (!st) sb_add(&c.reply, kv_get(c.r, key));
    return end_text(&c, st, res);
}
static jint set_doc(JNIEnv *e, jlong hd, const char *name, const char *key, jstring js)
{
    call_t c; int st = begin_rt(&c, e, name, hd);
    char *s = jstr(e, js);
    sb_add(&c.args, s);
    if (!st) st = store_json(c.r, key, s);
    free(s);
    return end(&c, st);
}
static jint get_num(JNIEnv *e, jlong hd, const char *name, const char *key, jobject out)
{
    call_t c; int st = begin_rt(&c, e, name, hd);
    if (!st && !kv_get(c.r, key)) st = NO_DATA;
    if (!st) { put_int(e, out, kv_num(c.r, key, 0)); sb_add(&c.reply, kv_get(c.r, key)); }
    return end(&c, st);
}
static jint set_num(JNIEnv *e, jlong hd, const char *name, const char *key, jint v, int lo, int hi)
{
    call_t c; int st = begin_rt(&c, e, name, hd);
    sb_fmt(&c.args, "%s=%d", key, v);
    if (!st && (v < lo || v > hi)) st = INVALID_VALUE;
    if (!st) kv_setf(c.r, key, "%d", v);
    return end(&c, st);
}
#define GETDOC(fn, key) RT(jstring, fn)(A, jobject res) { return get_doc(e, hd, "RT_" #fn, key, res); }
#define SETDOC(fn, key) RT(jint, fn)(A, jstring js) { return set_doc(e, hd, "RT_" #fn, key, js); }
#define DOC(key) GETDOC(get##key, #key) SETDOC(set##key, #key)
#define GETNUM(fn, key) RT(jint, fn)(A, jobject out) { return get_num(e, hd, "RT_" #fn, key, out); }
#define SETNUM(fn, key, lo, hi) RT(jint, fn)(A, jint v) { return set_num(e, hd, "RT_" #fn, key, v, lo, hi); }

DOC(WirelessConfig) DOC(SambaService) DOC(FTPService) DOC(ParentalControl) DOC(WirelessTxPower)
DOC(QoSBandwidthLimiter) DOC(ClientListName) DOC(DNSConfig) DOC(HttpProtocol) DOC(RoamingAssist)
DOC(DDNSConfig) DOC(WirelessWPS) DOC(HttpWANAccess) DOC(MacFilterMode) DOC(MacFilterList)
GETDOC(securityAssessment, "Security") SETDOC(setSecurity, "Security")
GETDOC(getSystemStatus, "SystemStatus") GETDOC(getDeviceName, "DeviceName") GETDOC(getModelname, "ProductID")
GETDOC(clientList, "ClientList") GETDOC(dhcpLeaseList, "DhcpLeaseList") GETDOC(getBandwidthMonitor, "BandwidthMonitor")
GETDOC(linkInternetStatus, "LinkInternetStatus") GETDOC(getRCSupport, "RCSupport") GETDOC(getXSetting, "XSetting")
GETDOC(getNotification, "Notification") GETDOC(usbInfo, "USBInfo")
RT(jstring, bwdpi_1ClientList)(A, jobject res) { return get_doc(e, hd, "RT_bwdpi_ClientList", "bwdpi_ClientList", res); }
RT(jstring, PLC_1getPhyRate)(A, jobject res) { return get_doc(e, hd, "RT_PLC_getPhyRate", "PLC_PhyRate", res); }
RT(jint, bwdpi_1Status)(A, jobject out) { return get_num(e, hd, "RT_bwdpi_Status", "bwdpi_Status", out); }
GETNUM(getWirelessGuardMode, "WirelessGuardMode") SETNUM(setWirelessGuardMode, "WirelessGuardMode", 0, 1)
GETNUM(getClientListONOFF, "ClientListONOFF") SETNUM(enableClientList, "ClientListONOFF", 0, 1)
GETNUM(getBandwidthMonitorMode, "BandwidthMonitorMode") SETNUM(setBandwidthMonitorMode, "BandwidthMonitorMode", 0, 1)
GETNUM(getWirelessDFS, "WirelessDFS") SETNUM(setWirelessDFS, "WirelessDFS", 0, 1)
GETNUM(getOperationMode, "OperationMode") SETNUM(setOperationMode, "OperationMode", 0, 5)
SETNUM(enableDownloadMaster, "DownloadMaster", 0, 1)
GETNUM(checkAsusModel, "ModelCheck") GETNUM(getAiHomeAPILevelExt, "SWCtrlInfo.AiHOMEAPILevel")
GETNUM(getWirelessWPSStatus, "WirelessWPSStatus")

RT(jstring, checkAsusModel2Json)(A, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_checkAsusModel2Json", hd);
    if (!st) { sb_fmt(&c.reply, "{\"model_check\":%lld,\"productid\":", kv_num(c.r, "ModelCheck", 0)); sb_q(&c.reply, kv_get(c.r, "ProductID")); sb_add(&c.reply, "}"); }
    return end_text(&c, st, res);
}
RT(jstring, firmwareInfo)(A, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_firmwareInfo", hd);
    if (!st && !kv_get(c.r, "FirmwareVersion")) st = NO_DATA;
    if (!st) {
        sb_add(&c.reply, "{\"productid\":"); sb_q(&c.reply, kv_get(c.r, "ProductID"));
        sb_add(&c.reply, ",\"firmver\":"); sb_q(&c.reply, kv_get(c.r, "FirmwareVersion")); sb_add(&c.reply, "}");
    }
    return end_text(&c, st, res);
}
RT(jstring, firmwareExtNumber)(A, jobject res)   /* the part after the last '_' of the firmware version */
{
    call_t c; int st = begin_rt(&c, e, "RT_firmwareExtNumber", hd);
    const char *u = st ? NULL : strrchr(kv_get(c.r, "FirmwareVersion") ? kv_get(c.r, "FirmwareVersion") : "", '_');
    if (!st && !u) st = NO_DATA;
    if (!st) sb_add(&c.reply, u + 1);
    return end_text(&c, st, res);
}
RT(jint, enableXSetting)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_enableXSetting", hd);
    if (!st) { char *d = jset(kv_get(c.r, "XSetting"), "x_Setting", "\"1\""); kv_set(c.r, "XSetting", d); free(d); }
    return end(&c, st);
}
static int list_len_reply(call_t *c, const char *key, jobject total)
{
    const char *v = kv_get(c->r, key);
    if (!v) return NO_DATA;
    sb_add(&c->reply, v);
    put_int(c->e, total, jlen(v));
    return OK;
}
RT(jstring, totalWirelessIf)(A, jobject res, jobject total)
{
    call_t c; int st = begin_rt(&c, e, "RT_totalWirelessIf", hd);
    if (!st) st = list_len_reply(&c, "WirelessIf", total);
    return end_text(&c, st, res);
}
RT(jstring, totalWanIf)(A, jobject res, jobject total)
{
    call_t c; int st = begin_rt(&c, e, "RT_totalWanIf", hd);
    if (!st) st = list_len_reply(&c, "WanIf", total);
    return end_text(&c, st, res);
}
static int guest_key(router *r, int wl, int g, char *k)
{
    if (wl < 0 || g < 0 || wl >= jlen(kv_get(r, "WirelessIf")) || g >= kv_num(r, "GuestCount", 0)) return INDEX_RANGE;
    sprintf(k, "GuestWireless.%d.%d", wl, g);
    return OK;
}
RT(jstring, getGuestWireless)(A, jint wl, jint g, jobject res)
{
    char k[64]; call_t c; int st = begin_rt(&c, e, "RT_getGuestWireless", hd);
    if (!st) st = guest_key(c.r, wl, g, k);
    if (!st && !kv_get(c.r, k)) st = NO_DATA;
    if (!st) sb_add(&c.reply, kv_get(c.r, k));
    return end_text(&c, st, res);
}
RT(jint, setGuestWireless)(A, jint wl, jint g, jstring js)
{
    char k[64]; call_t c; int st = begin_rt(&c, e, "RT_setGuestWireless", hd);
    char *s = jstr(e, js);
    sb_add(&c.args, s);
    if (!st) st = guest_key(c.r, wl, g, k);
    if (!st) st = store_json(c.r, k, s);
    free(s);
    return end(&c, st);
}
static jint share_mode(JNIEnv *e, jlong hd, const char *name, const char *key, jint allow)
{
    call_t c; int st = begin_rt(&c, e, name, hd);
    sb_fmt(&c.args, "anonymous=%d", allow);
    if (!st && allow != 0 && allow != 1) st = INVALID_VALUE;
    if (!st) { char *d = jset(kv_get(c.r, key), "anonymous", allow ? "1" : "0"); kv_set(c.r, key, d); free(d); }
    return end(&c, st);
}
RT(jint, setFTPShareMode)(A, jint allow) { return share_mode(e, hd, "RT_setFTPShareMode", "FTPService", allow); }
RT(jint, setSambaShareMode)(A, jint allow) { return share_mode(e, hd, "RT_setSambaShareMode", "SambaService", allow); }
RT(jint, startWirelessWPS)(A, jstring js)   /* WPS starts only where the WPS document enables it */
{
    call_t c; int st = begin_rt(&c, e, "RT_startWirelessWPS", hd);
    char *s = jstr(e, js); jv *v = jparse(s);
    sb_add(&c.args, s);
    if (!st && !v) st = JSON_PARSE;
    if (!st) { jv *w = jparse(kv_get(c.r, "WirelessWPS")); kv_setf(c.r, "WirelessWPSStatus", "%d", jnum(jget(w, "wps_enable"), 0) ? 1 : 0); jfree(w); }
    jfree(v); free(s);
    return end(&c, st);
}

/* ---- NVRAM, services, reboot and reset ---- */
RT(jint, setNVRAM)(A, jstring js, jstring action, jlong services)
{
    call_t c; int st = begin_rt(&c, e, "RT_setNVRAM", hd);
    char *s = jstr(e, js); jv *v = jparse(s);
    sb_add(&c.args, s);
    if (!st) st = !v ? JSON_PARSE : v->t != 'o' ? INVALID_VALUE : OK;
    for (int i = 0; !st && i < v->n; i++) { char *t = jtext(&v->kid[i]); kv_set(c.r, v->kid[i].key, t); free(t); }
    if (!st) c.r->pending |= services;
    jfree(v); free(s);
    return end(&c, st);
}
RT(jstring, getNVRAM)(A, jstring items, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_getNVRAM", hd);
    char *s = jstr(e, items), *save = NULL;
    sb_add(&c.args, s);
    if (!st && !*s) st = INVALID_VALUE;
    if (!st) sb_add(&c.reply, "{");
    for (char *k = st ? NULL : strtok_r(s, ",; ", &save); k; k = strtok_r(NULL, ",; ", &save)) {
        if (c.reply.n > 1) sb_add(&c.reply, ",");
        sb_q(&c.reply, k); sb_add(&c.reply, ":"); sb_q(&c.reply, kv_get(c.r, k));
    }
    if (!st) sb_add(&c.reply, "}");
    free(s);
    return end_text(&c, st, res);
}
RT(jint, queryRestartServices)(A, jobject services)
{
    call_t c; int st = begin_rt(&c, e, "RT_queryRestartServices", hd);
    if (!st) put_long(e, services, c.r->pending);
    return end(&c, st);
}
RT(jint, restartService)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_restartService", hd);
    if (!st) c.r->pending = 0;
    return end(&c, st);
}
RT(jint, systemReboot)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_systemReboot", hd);
    if (!st) reboot(c.r);
    return end(&c, st);
}
RT(jint, factoryDefault)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_factoryDefault", hd);
    if (!st) { char *t = conf_text(); if (!load_router(c.r, t)) st = FILE_OPEN; free(t); }
    if (!st) reboot(c.r);
    return end(&c, st);
}
static jint change_account(JNIEnv *e, jlong hd, const char *name, jstring user, jstring pass)
{
    call_t c; int st = begin_rt(&c, e, name, hd);
    char *u = jstr(e, user), *p = jstr(e, pass);
    sb_fmt(&c.args, "username=%s", u);
    if (!st && !*u) st = INVALID_VALUE;
    if (!st) { kv_set(c.r, "username", u); kv_set(c.r, "password", p); }
    free(u); free(p);
    return end(&c, st);
}
RT(jint, changeLoginAccount)(A, jstring u, jstring p) { return change_account(e, hd, "RT_changeLoginAccount", u, p); }
D(jint, changeLoginAccount)(A, jstring u, jstring p) { return change_account(e, hd, "changeLoginAccount", u, p); }

/* ---- cloud access and smart sync ---- */
static int cloud(call_t *c, int ddns, const char *host, int webdav, int proto)   /* -1: leave as it is */
{
    if (ddns < -1 || ddns > 1 || webdav < -1 || webdav > 1 || proto < -1 || proto > 2 || (ddns == 1 && !*host)) return INVALID_VALUE;
    if (ddns >= 0) kv_setf(c->r, "WebdavInfo.EnableDDNS", "%d", ddns);
    if (ddns == 1) kv_set(c->r, "WebdavInfo.HostName", host);
    if (webdav >= 0) kv_setf(c->r, "WebdavInfo.EnableWebDav", "%d", webdav);
    if (proto >= 0) kv_setf(c->r, "WebdavInfo.HttpType", "%d", proto);
    return OK;
}
RT(jint, setDDNSService)(A, jint enable, jstring host)
{
    call_t c; int st = begin_rt(&c, e, "RT_setDDNSService", hd);
    char *h = jstr(e, host);
    sb_fmt(&c.args, "ddns_enable_x=%d&ddns_hostname_x=%s", enable, h);
    if (!st) st = cloud(&c, enable, h, -1, -1);
    free(h);
    return end(&c, st);
}
RT(jint, setWebdavService)(A, jint aidisk, jint smartaccess, jint proto)
{
    call_t c; int st = begin_rt(&c, e, "RT_setWebdavService", hd);
    sb_fmt(&c.args, "enable_aidisk=%d&enable_smartaccess=%d&protocols=%d", aidisk, smartaccess, proto);
    if (!st && (aidisk < 0 || aidisk > 1)) st = INVALID_VALUE;
    if (!st) st = cloud(&c, -1, "", smartaccess, proto);
    if (!st) kv_setf(c.r, "aidisk", "%d", aidisk);
    return end(&c, st);
}
RT(jint, enableAiCloud)(A, jint ddns, jint webdav, jstring host, jint proto)
{
    call_t c; int st = begin_rt(&c, e, "RT_enableAiCloud", hd);
    char *h = jstr(e, host);
    sb_fmt(&c.args, "ddns=%d&webdav=%d&hostname=%s&protocols=%d", ddns, webdav, h, proto);
    if (!st) st = cloud(&c, ddns, h, webdav, proto);
    free(h);
    return end(&c, st);
}
RT(jint, addSmartSync)(A, jbyte type, jstring user, jstring pass, jbyte rule, jstring path)
{
    call_t c; int st = begin_rt(&c, e, "RT_addSmartSync", hd);
    char *u = jstr(e, user), *p = jstr(e, pass), *d = jstr(e, path);
    sb_fmt(&c.args, "cloud_type=%d&sync_rule=%d&sync_path=%s", type, rule, d);
    if (!st && (type != 1 || rule < 1 || rule > 3 || !*d)) st = INVALID_VALUE;
    if (!st && kv_get(c.r, "SmartSync")) st = LIST_FULL;
    if (!st) {
        sb b = {0};
        sb_fmt(&b, "{\"cloud_type\":%d,\"username\":", type); sb_q(&b, u);
        sb_add(&b, ",\"password\":"); sb_q(&b, p);
        sb_fmt(&b, ",\"sync_rule\":%d,\"sync_path\":", rule); sb_q(&b, d);
        sb_add(&b, ",\"enable\":1,\"sync_status\":1,\"disk_used_space\":0,\"log_message\":\"\"}");
        kv_set(c.r, "SmartSync", b.s); free(b.s);
    }
    free(u); free(p); free(d);
    return end(&c, st);
}
RT(jint, getSmartSync)(A, jobject info)
{
    call_t c; int st = begin_rt(&c, e, "RT_getSmartSync", hd);
    if (!st && !info) st = INVALID_VALUE;
    if (!st && !kv_get(c.r, "SmartSync")) st = NO_DATA;
    if (!st) { jv *v = jparse(kv_get(c.r, "SmartSync")); fill(e, info, v, F_SYNC); jfree(v); sb_add(&c.reply, kv_get(c.r, "SmartSync")); }
    return end(&c, st);
}
RT(jint, delSmartSync)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_delSmartSync", hd);
    if (!st && !kv_get(c.r, "SmartSync")) st = NO_DATA;
    if (!st) kv_del(c.r, "SmartSync");
    return end(&c, st);
}

/* ---- site survey and repeater ---- */
static jv *find_ap(jv *sv, const char *ssid, int band, int channel)
{
    for (int i = 0; sv && sv->t == 'a' && i < sv->n; i++) {
        jv *ap = &sv->kid[i];
        if (jeq(jget(ap, "ssid"), ssid) && jnum(jget(ap, "band"), 0) == band && (!channel || jnum(jget(ap, "channel"), 0) == channel)) return ap;
    }
    return NULL;
}
static int pap_check(JNIEnv *e, router *r, jobject pap, int band, int channel)   /* PAP_AUTH_*, 0: no such AP */
{
    char *ssid = ostr(e, pap, "ssid"), *key = NULL, *given = NULL;
    jv *sv = jparse(kv_get(r, "site_survey")), *ap = find_ap(sv, ssid, band, channel);
    int res = 0;
    if (ap) {
        key = jtext(jget(ap, "key"));
        int enc = jnum(jget(ap, "encrypt"), 0);
        if (enc == 1) {
            int i = oint(e, pap, "use_wepkey_index");
            jfieldID f = fid(e, pap, "wepkeys", "[Ljava/lang/String;");
            jobjectArray keys = f ? (*e)->GetObjectField(e, pap, f) : NULL;
            jstring k = keys && i >= 0 && i < (*e)->GetArrayLength(e, keys) ? (*e)->GetObjectArrayElement(e, keys, i) : NULL;
            given = jstr(e, k);
            res = strcmp(given, key) ? PAP_ERR_WEP : PAP_CORRECT;
        }
        else if (enc == 0) res = PAP_CORRECT;
        else { given = ostr(e, pap, "wpakey"); res = strcmp(given, key) ? PAP_ERR_WPA : PAP_CORRECT; }
    }
    jfree(sv); free(ssid); free(key); free(given);
    return res;
}
static jv *parent_ap(router *r, jv *sv, int band)
{
    char k[32]; snprintf(k, sizeof k, "parent.%d", band);
    return kv_get(r, k) ? find_ap(sv, kv_get(r, k), band, 0) : NULL;
}
D(jint, getAPList)(A, jobject list)
{
    call_t c; int st = begin_rt(&c, e, "getAPList", hd);
    jv *sv = st ? NULL : jparse(kv_get(c.r, "site_survey"));
    if (!st && !list) st = INVALID_VALUE;
    if (!st && (!sv || !sv->n)) st = NO_DATA;
    for (int i = 0; !st && i < sv->n; i++) {
        jobject o = new_obj(e, PKG "SCANRESULT_INFO");
        fill(e, o, &sv->kid[i], F_SCAN);
        oset_int(e, o, "connect_status", parent_ap(c.r, sv, jnum(jget(&sv->kid[i], "band"), 0)) == &sv->kid[i]);
        list_add(e, list, o);
    }
    jfree(sv);
    return end(&c, st);
}
D(jint, checkPAPAuth)(A, jint band, jint channel, jobject pap)
{
    call_t c; int st = begin_rt(&c, e, "checkPAPAuth", hd);
    if (!st && (band < 0 || band > 1 || !pap)) st = INVALID_VALUE;
    int res = st ? 0 : pap_check(e, c.r, pap, band, channel);
    if (!st && !res) st = NOT_FOUND_DATA;
    if (!st) { c.h->pap = res; sb_fmt(&c.reply, "pap_auth=%d", res); }
    return end(&c, st);
}
D(jint, checkPAPAuthResult)(A, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "checkPAPAuthResult", hd);
    if (!st && !c.h->pap) st = NO_DATA;
    if (!st) put_int(e, res, c.h->pap);
    return end(&c, st);
}
static void store_ap(JNIEnv *e, router *r, int band, jobject ap)
{
    char k[32]; snprintf(k, sizeof k, "repeater_ap.%d", band);
    if (!ap) { kv_del(r, k); return; }
    char *ssid = ostr(e, ap, "ssid"), *key = ostr(e, ap, "wpakey");
    sb b = {0};
    sb_add(&b, "{\"ssid\":"); sb_q(&b, ssid);
    sb_fmt(&b, ",\"auth\":%d,\"encrypt\":%d,\"wpakey\":", oint(e, ap, "auth"), oint(e, ap, "encrypt")); sb_q(&b, key);
    sb_add(&b, "}");
    kv_set(r, k, b.s);
    free(b.s); free(ssid); free(key);
}
/* Checks and records the parents per band (pap0: 2.4 GHz, pap1: 5 GHz), then the mode and account. */
static int setup(call_t *c, jobject pap0, jobject pap1, jobject ap0, jobject ap1, int mode, jstring user, jstring pass)
{
    JNIEnv *e = c->e; jobject paps[2] = {pap0, pap1}; char *ssid[2] = {0};
    int st = INVALID_VALUE;
    for (int b = 0; b < 2; b++) {
        ssid[b] = ostr(e, paps[b], "ssid");
        if (!*ssid[b]) continue;
        if (st == SETUP_PARENT || pap_check(e, c->r, paps[b], b, 0) != PAP_CORRECT) st = SETUP_PARENT;
        else st = OK;
    }
    for (int b = 0; !st && b < 2; b++) {
        char k[32]; snprintf(k, sizeof k, "parent.%d", b);
        if (*ssid[b]) kv_set(c->r, k, ssid[b]); else kv_del(c->r, k);
    }
    free(ssid[0]); free(ssid[1]);
    if (st) return st;
    if (mode == 1) { store_ap(e, c->r, 0, ap0); store_ap(e, c->r, 1, ap1); }
    kv_setf(c->r, "OperationMode", "%d", mode);
    char *u = jstr(e, user), *p = jstr(e, pass);
    if (*u) { kv_set(c->r, "username", u); kv_set(c->r, "password", p); }
    free(u); free(p);
    return OK;
}
D(jint, setupRepeater)(A, jobject pap0, jobject pap1, jobject ap0, jobject ap1, jstring u, jstring p)
{
    call_t c; int st = begin_rt(&c, e, "setupRepeater", hd);
    if (!st) st = setup(&c, pap0, pap1, ap0, ap1, 1, u, p);
    return end(&c, st);
}
D(jint, setupClientMode)(A, jobject pap0, jobject pap1, jstring u, jstring p)
{
    call_t c; int st = begin_rt(&c, e, "setupClientMode", hd);
    if (!st) st = setup(&c, pap0, pap1, NULL, NULL, 3, u, p);
    return end(&c, st);
}
D(jint, detectPAPConnected)(A, jobject pap0, jobject pap1)
{
    call_t c; int st = begin_rt(&c, e, "detectPAPConnected", hd);
    if (!st) {
        jv *sv = jparse(kv_get(c.r, "site_survey"));
        put_int(e, pap0, parent_ap(c.r, sv, 0) != NULL); put_int(e, pap1, parent_ap(c.r, sv, 1) != NULL);
        jfree(sv);
    }
    return end(&c, st);
}
D(jint, linkQuality)(A, jobject pap0, jobject pap1)
{
    call_t c; int st = begin_rt(&c, e, "linkQuality", hd);
    if (!st) {
        jv *sv = jparse(kv_get(c.r, "site_survey")), *p0 = parent_ap(c.r, sv, 0), *p1 = parent_ap(c.r, sv, 1);
        if (!p0 && !p1) st = NO_DATA;
        else { put_int(e, pap0, jnum(jget(p0, "signal"), 0)); put_int(e, pap1, jnum(jget(p1, "signal"), 0)); }
        jfree(sv);
    }
    return end(&c, st);
}
static jint band_set(JNIEnv *e, jlong hd, const char *name, const char *key, int band, int v, int lo, int hi)
{
    char k[32]; snprintf(k, sizeof k, "%s.%d", key, band);
    if (band < 0 || band > 1) { call_t c; int st = begin_rt(&c, e, name, hd); return end(&c, st ? st : INVALID_VALUE); }
    return set_num(e, hd, name, k, v, lo, hi);
}
static jint band_get(JNIEnv *e, jlong hd, const char *name, const char *key, int band, jobject out)
{
    char k[32]; snprintf(k, sizeof k, "%s.%d", key, band);
    if (band < 0 || band > 1) { call_t c; int st = begin_rt(&c, e, name, hd); return end(&c, st ? st : INVALID_VALUE); }
    return get_num(e, hd, name, k, out);
}
D(jint, setRoamingAssist)(A, jint band, jint rssi) { return band_set(e, hd, "setRoamingAssist", "roaming_rssi", band, rssi, -100, 0); }
D(jint, getRoamingAssist)(A, jint band, jobject rssi) { return band_get(e, hd, "getRoamingAssist", "roaming_rssi", band, rssi); }
D(jint, setRadioOnOff)(A, jint band, jint flag) { return band_set(e, hd, "setRadioOnOff", "radio", band, flag, 0, 1); }
D(jint, getRadioOnOff)(A, jint band, jobject flag) { return band_get(e, hd, "getRadioOnOff", "radio", band, flag); }
RT(jint, startAPList)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_startAPList", hd);
    if (!st) c.r->aplist = 1;
    return end(&c, st);
}
RT(jstring, getAPList)(A, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_getAPList", hd);
    if (!st && (!c.r->aplist || !kv_get(c.r, "site_survey"))) st = NO_DATA;
    if (!st) sb_add(&c.reply, kv_get(c.r, "site_survey"));
    return end_text(&c, st, res);
}
RT(jint, setupRepeater)(A, jstring js)
{
    call_t c; int st = begin_rt(&c, e, "RT_setupRepeater", hd);
    char *s = jstr(e, js); jv *v = jparse(s);
    sb_add(&c.args, s);
    if (!st) st = !v ? JSON_PARSE : v->t != 'o' ? INVALID_VALUE : store_json(c.r, "RepeaterConfig", s);
    if (!st) kv_set(c.r, "OperationMode", "1");
    jfree(v); free(s);
    return end(&c, st);
}

/* ---- lists stored as JSON arrays ---- */
typedef int (*match_fn)(jv *item, const void *ctx);
/* For the items that m matches (all when m is NULL), or only the nth of them when nth >= 0: drops the
 * item when member is NULL, else sets member to raw. Returns how many items it changed. */
static int list_edit(router *r, const char *key, match_fn m, const void *ctx, int nth, const char *member, const char *raw)
{
    jv *a = jparse(kv_get(r, key)); sb b = {0};
    int seen = 0, hit = 0;
    sb_add(&b, "[");
    for (int i = 0; a && a->t == 'a' && i < a->n; i++) {
        sb it = {0}; jemit(&it, &a->kid[i]);
        if ((!m || m(&a->kid[i], ctx)) && (nth < 0 || seen++ == nth)) {
            hit++;
            if (!member) { free(it.s); continue; }
            char *t = jset(it.s, member, raw); free(it.s); it.s = t;
        }
        if (b.n > 1) sb_add(&b, ",");
        sb_add(&b, it.s); free(it.s);
    }
    sb_add(&b, "]");
    if (hit) kv_set(r, key, b.s);
    free(b.s); jfree(a);
    return hit;
}
static int by_type(jv *it, const void *ctx) { return jnum(jget(it, "type"), -1) == *(const int *)ctx; }
static int by_event(jv *it, const void *ctx) { char *const *k = ctx; return jeq(jget(it, "event_id"), k[0]) && jeq(jget(it, "timestamp"), k[1]); }
static int by_node(jv *it, const void *ctx) { return jeq(jget(it, "node"), ctx); }

/* ---- VPN ---- */
static int vpn_type(int t) { return t < 0 || t > 2 ? INVALID_VALUE : OK; }
RT(jstring, getVPNClientList)(A, jint type, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_getVPNClientList", hd);
    sb_fmt(&c.args, "type=%d", type);
    if (!st) st = vpn_type(type);
    if (!st) {
        jv *a = jparse(kv_get(c.r, "VPNClients"));
        sb_add(&c.reply, "[");
        for (int i = 0; a && i < a->n; i++) if (by_type(&a->kid[i], &type)) { if (c.reply.n > 1) sb_add(&c.reply, ","); jemit(&c.reply, &a->kid[i]); }
        sb_add(&c.reply, "]");
        jfree(a);
    }
    return end_text(&c, st, res);
}
RT(jint, addVPNClient)(A, jstring js)
{
    call_t c; int st = begin_rt(&c, e, "RT_addVPNClient", hd);
    char *s = jstr(e, js); jv *v = jparse(s);
    sb_add(&c.args, s);
    if (!st) st = !v ? JSON_PARSE : v->t != 'o' || !jget(v, "type") ? INVALID_VALUE : vpn_type(jnum(jget(v, "type"), -1));
    if (!st) {
        const char *l = kv_get(c.r, "VPNClients");
        sb b = {0}; char *item = jset(s, "active", "0");
        sb_add(&b, "["); if (jlen(l)) { sb_addn(&b, l + 1, strlen(l) - 2); sb_add(&b, ","); }
        sb_add(&b, item); sb_add(&b, "]");
        kv_set(c.r, "VPNClients", b.s);
        free(b.s); free(item);
    }
    jfree(v); free(s);
    return end(&c, st);
}
RT(jint, clearVPNClientList)(A, jint type)
{
    call_t c; int st = begin_rt(&c, e, "RT_clearVPNClientList", hd);
    if (!st) st = vpn_type(type);
    if (!st) list_edit(c.r, "VPNClients", by_type, &type, -1, NULL, NULL);
    return end(&c, st);
}
RT(jint, delVPNClient)(A, jint type, jint index)
{
    call_t c; int st = begin_rt(&c, e, "RT_delVPNClient", hd);
    if (!st) st = vpn_type(type);
    if (!st && (index < 0 || !list_edit(c.r, "VPNClients", by_type, &type, index, NULL, NULL))) st = INDEX_RANGE;
    return end(&c, st);
}
RT(jint, activateVPNClient)(A, jint type, jint index)
{
    call_t c; int st = begin_rt(&c, e, "RT_activateVPNClient", hd);
    if (!st) st = vpn_type(type);
    if (!st) {
        char *save = kv_get(c.r, "VPNClients") ? strdup(kv_get(c.r, "VPNClients")) : NULL;
        list_edit(c.r, "VPNClients", NULL, NULL, -1, "active", "0");
        if (index < 0 || !list_edit(c.r, "VPNClients", by_type, &type, index, "active", "1")) {
            st = INDEX_RANGE;
            if (save) kv_set(c.r, "VPNClients", save);
        }
        free(save);
    }
    return end(&c, st);
}
RT(jint, deactivateVPNClient)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_deactivateVPNClient", hd);
    if (!st) list_edit(c.r, "VPNClients", NULL, NULL, -1, "active", "0");
    return end(&c, st);
}
RT(jint, uploadOpenVPNProfile)(A, jstring file, jint index)
{
    call_t c; int st = begin_rt(&c, e, "RT_uploadOpenVPNProfile", hd);
    char *f = jstr(e, file), *text = st ? NULL : read_file(f, NULL);
    int type = 2;
    sb_fmt(&c.args, "file=%s&index=%d", f, index);
    if (!st && !text) st = FILE_OPEN;
    if (!st) {
        sb q = {0}; sb_q(&q, text);
        if (index < 0 || !list_edit(c.r, "VPNClients", by_type, &type, index, "profile", q.s)) st = INDEX_RANGE;
        free(q.s);
    }
    free(f); free(text);
    return end(&c, st);
}
RT(jstring, getPPTPServer)(A, jobject vpn, jobject pptp, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_getPPTPServer", hd);
    if (!st) {
        put_int(e, vpn, kv_num(c.r, "PPTPServer.vpn", 0)); put_int(e, pptp, kv_num(c.r, "PPTPServer.pptp", 0));
        sb_add(&c.reply, kv_get(c.r, "PPTPServer.clients") ? kv_get(c.r, "PPTPServer.clients") : "[]");
    }
    return end_text(&c, st, res);
}
RT(jint, setPPTPServer)(A, jint vpn, jint pptp, jstring list)
{
    call_t c; int st = begin_rt(&c, e, "RT_setPPTPServer", hd);
    char *s = jstr(e, list);
    sb_fmt(&c.args, "vpn=%d&pptp=%d&clients=%s", vpn, pptp, s);
    if (!st && (vpn < 0 || vpn > 1 || pptp < 0 || pptp > 1)) st = INVALID_VALUE;
    if (!st) st = store_json(c.r, "PPTPServer.clients", s);
    if (!st) { kv_setf(c.r, "PPTPServer.vpn", "%d", vpn); kv_setf(c.r, "PPTPServer.pptp", "%d", pptp); }
    free(s);
    return end(&c, st);
}

/* ---- notifications, USB, wake-on-LAN, client icons ---- */
static jint notification(JNIEnv *e, jlong hd, const char *name, jstring id, jstring ts, const char *status)
{
    call_t c; int st = begin_rt(&c, e, name, hd);
    char *k[2] = {jstr(e, id), jstr(e, ts)};
    sb_fmt(&c.args, "event_id=%s&timestamp=%s", k[0], k[1]);
    if (!st && !list_edit(c.r, "Notification", by_event, k, -1, status ? "status" : NULL, status)) st = NOT_FOUND_DATA;
    free(k[0]); free(k[1]);
    return end(&c, st);
}
RT(jint, delNotification)(A, jstring id, jstring ts) { return notification(e, hd, "RT_delNotification", id, ts, NULL); }
RT(jint, setNotificationStatus)(A, jstring id, jstring ts, jint status)
{
    char s[16]; snprintf(s, sizeof s, "%d", status);
    return notification(e, hd, "RT_setNotificationStatus", id, ts, s);
}
RT(jint, usbEject)(A, jstring node)
{
    call_t c; int st = begin_rt(&c, e, "RT_usbEject", hd);
    char *n = jstr(e, node);
    sb_fmt(&c.args, "node=%s", n);
    if (!st && !list_edit(c.r, "USBInfo", by_node, n, -1, NULL, NULL)) st = NOT_FOUND_DATA;
    free(n);
    return end(&c, st);
}
RT(jstring, usbIsExist)(A, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_usbIsExist", hd);
    if (!st) sb_fmt(&c.reply, "{\"usb_exist\":%d}", jlen(kv_get(c.r, "USBInfo")) > 0);
    return end_text(&c, st, res);
}
RT(jint, wol)(A, jstring mac)
{
    call_t c; int st = begin_rt(&c, e, "RT_wol", hd);
    char *m = jstr(e, mac);
    sb_fmt(&c.args, "mac=%s", m);
    if (!st && !mac_ok(m)) st = INVALID_VALUE;
    free(m);
    return end(&c, st);
}
static void icon_key(char *k, const char *mac) { int n = sprintf(k, "ClientIcon."); for (int i = 0; mac[i]; i++) k[n++] = mac[i] == '-' ? ':' : toupper((unsigned char)mac[i]); k[n] = 0; }
RT(jint, setClientListIcon)(A, jstring mac, jint type, jbyteArray data, jobject crc)
{
    call_t c; int st = begin_rt(&c, e, "RT_setClientListIcon", hd);
    char *m = jstr(e, mac), k[48];
    int n = data ? (*e)->GetArrayLength(e, data) : 0;
    sb_fmt(&c.args, "mac=%s&type=%d&size=%d", m, type, n);
    if (!st && (!mac_ok(m) || type < 0 || type > 5 || !n)) st = INVALID_VALUE;
    if (!st) {
        unsigned char *b = malloc(n); (*e)->GetByteArrayRegion(e, data, 0, n, (jbyte *)b);
        unsigned sum = crc32_of(b, n);
        sb v = {0}; sb_fmt(&v, "%d:", type);
        for (int i = 0; i < n; i++) sb_fmt(&v, "%02x", b[i]);
        icon_key(k, m); kv_set(c.r, k, v.s);
        put_long(e, crc, sum);
        free(v.s); free(b);
    }
    free(m);
    return end(&c, st);
}
RT(jint, getClientListIcon)(A, jstring mac, jobject type, jbyteArray buf, jobject size, jobject crc)
{
    call_t c; int st = begin_rt(&c, e, "RT_getClientListIcon", hd);
    char *m = jstr(e, mac), k[48];
    sb_fmt(&c.args, "mac=%s", m);
    if (!st && !mac_ok(m)) st = INVALID_VALUE;
    if (!st) icon_key(k, m);
    const char *v = st ? NULL : kv_get(c.r, k), *hex = v ? strchr(v, ':') : NULL;
    if (!st && !hex) st = NO_DATA;
    if (!st) {
        int n = strlen(++hex) / 2;
        unsigned char *b = malloc(n + 1);
        for (int i = 0; i < n; i++) sscanf(hex + 2 * i, "%2hhx", &b[i]);
        put_int(e, type, atoi(v)); put_long(e, size, n); put_long(e, crc, crc32_of(b, n));
        if (!buf || (*e)->GetArrayLength(e, buf) < n) st = BUFFER_SMALL;
        else (*e)->SetByteArrayRegion(e, buf, 0, n, (jbyte *)b);
        free(b);
    }
    free(m);
    return end(&c, st);
}

/* ---- QoS ---- */
RT(jint, getQoS)(A, jobject enable, jobject type)
{
    call_t c; int st = begin_rt(&c, e, "RT_getQoS", hd);
    if (!st) { put_int(e, enable, kv_num(c.r, "qos_enable", 0)); put_int(e, type, kv_num(c.r, "qos_type", 0)); }
    return end(&c, st);
}
RT(jint, setQoS)(A, jint enable, jint type)
{
    call_t c; int st = begin_rt(&c, e, "RT_setQoS", hd);
    sb_fmt(&c.args, "qos_enable=%d&qos_type=%d", enable, type);
    if (!st && (enable < 0 || enable > 1 || type < 0 || type > 2)) st = INVALID_VALUE;
    if (!st) { kv_setf(c.r, "qos_enable", "%d", enable); kv_setf(c.r, "qos_type", "%d", type); }
    return end(&c, st);
}
static int bandwidths(call_t *c, const char *up, const char *down, jlong u, jlong d)
{
    sb_fmt(&c->args, "%s=%lld&%s=%lld", up, (long long)u, down, (long long)d);
    if (u < 0 || d < 0) return INVALID_VALUE;
    kv_setf(c->r, up, "%lld", (long long)u); kv_setf(c->r, down, "%lld", (long long)d);
    return OK;
}
RT(jint, getQoSTraditional)(A, jobject up, jobject down)
{
    call_t c; int st = begin_rt(&c, e, "RT_getQoSTraditional", hd);
    if (!st) { put_long(e, up, kv_num(c.r, "qos_up", 0)); put_long(e, down, kv_num(c.r, "qos_down", 0)); }
    return end(&c, st);
}
RT(jint, setQoSTraditional)(A, jlong up, jlong down)
{
    call_t c; int st = begin_rt(&c, e, "RT_setQoSTraditional", hd);
    if (!st) st = bandwidths(&c, "qos_up", "qos_down", up, down);
    return end(&c, st);
}
RT(jint, getQoSAdaptive)(A, jobject type, jobject up, jobject down)
{
    call_t c; int st = begin_rt(&c, e, "RT_getQoSAdaptive", hd);
    if (!st) {
        put_int(e, type, kv_num(c.r, "qos_adaptive_type", 0));
        put_long(e, up, kv_num(c.r, "qos_adaptive_up", 0)); put_long(e, down, kv_num(c.r, "qos_adaptive_down", 0));
    }
    return end(&c, st);
}
RT(jint, setQoSAdaptive)(A, jint type, jlong up, jlong down)
{
    call_t c; int st = begin_rt(&c, e, "RT_setQoSAdaptive", hd);
    if (!st && (type < 0 || type > 3)) st = INVALID_VALUE;
    if (!st) st = bandwidths(&c, "qos_adaptive_up", "qos_adaptive_down", up, down);
    if (!st) kv_setf(c.r, "qos_adaptive_type", "%d", type);
    return end(&c, st);
}

/* ---- WAN ---- */
static int wan_index(router *r, int i) { return i < 0 || i >= jlen(kv_get(r, "WanIf")) ? INDEX_RANGE : OK; }
static int addr_ok(const char *s, int may_be_empty) { return (may_be_empty && !*s) || aton(s) >= 0; }
/* Sets the NULL-terminated key, value pairs in WanConfig.<i>, each value as JSON text. */
static int wan_set(call_t *c, int i, const char *const *kv)
{
    int st = wan_index(c->r, i);
    char k[32]; snprintf(k, sizeof k, "WanConfig.%d", i);
    char *doc = strdup(kv_get(c->r, k) ? kv_get(c->r, k) : "{}");
    for (; *kv; kv += 2) {
        sb q = {0}; sb_q(&q, kv[1]);
        sb_fmt(&c->args, "%s%s=%s", c->args.n ? "&" : "", kv[0], kv[1]);
        char *t = jset(doc, kv[0], q.s); free(doc); doc = t; free(q.s);
    }
    if (!st) kv_set(c->r, k, doc);
    free(doc);
    return st;
}
RT(jint, setWanType)(A, jint i, jint type)
{
    call_t c; int st = begin_rt(&c, e, "RT_setWanType", hd);
    char t[16]; snprintf(t, sizeof t, "%d", type);
    const char *kv[] = {"wan_type", t, NULL};
    if (!st && (type < 0 || type > 4)) st = INVALID_VALUE;
    if (!st) st = wan_set(&c, i, kv);
    return end(&c, st);
}
RT(jint, setWanPPPoE)(A, jint i, jstring acct, jstring pwd)
{
    call_t c; int st = begin_rt(&c, e, "RT_setWanPPPoE", hd);
    char *a = jstr(e, acct), *p = jstr(e, pwd);
    const char *kv[] = {"pppoe_username", a, "pppoe_passwd", p, NULL};
    if (!st && !*a) st = INVALID_VALUE;
    if (!st) st = wan_set(&c, i, kv);
    free(a); free(p);
    return end(&c, st);
}
RT(jint, setWanStaticIP)(A, jint i, jstring ip, jstring mask, jstring gw, jstring dns1, jstring dns2)
{
    call_t c; int st = begin_rt(&c, e, "RT_setWanStaticIP", hd);
    char *s[5] = {jstr(e, ip), jstr(e, mask), jstr(e, gw), jstr(e, dns1), jstr(e, dns2)};
    const char *kv[] = {"ipaddr", s[0], "netmask", s[1], "gateway", s[2], "dns1", s[3], "dns2", s[4], NULL};
    for (int k = 0; k < 5; k++) if (!st && !addr_ok(s[k], k >= 3)) st = INVALID_VALUE;
    if (!st) st = wan_set(&c, i, kv);
    for (int k = 0; k < 5; k++) free(s[k]);
    return end(&c, st);
}
RT(jint, setWanDHCP)(A, jint i, jstring dns1, jstring dns2)
{
    call_t c; int st = begin_rt(&c, e, "RT_setWanDHCP", hd);
    char *d1 = jstr(e, dns1), *d2 = jstr(e, dns2);
    const char *kv[] = {"dns1", d1, "dns2", d2, NULL};
    if (!st && (!addr_ok(d1, 1) || !addr_ok(d2, 1))) st = INVALID_VALUE;
    if (!st) st = wan_set(&c, i, kv);
    free(d1); free(d2);
    return end(&c, st);
}
RT(jint, setWanMACAddress)(A, jint i, jstring mac)
{
    call_t c; int st = begin_rt(&c, e, "RT_setWanMACAddress", hd);
    char *m = jstr(e, mac);
    const char *kv[] = {"hwaddr", m, NULL};
    if (!st && !mac_ok(m)) st = INVALID_VALUE;
    if (!st) st = wan_set(&c, i, kv);
    free(m);
    return end(&c, st);
}
RT(jint, setWanPPTPL2TP)(A, jint i, jstring server, jint dhcp, jstring ip, jstring mask, jstring gw, jint dnsen, jstring dns1, jstring dns2, jstring acct, jstring pwd)
{
    call_t c; int st = begin_rt(&c, e, "RT_setWanPPTPL2TP", hd);
    char *s[8] = {jstr(e, server), jstr(e, ip), jstr(e, mask), jstr(e, gw), jstr(e, dns1), jstr(e, dns2), jstr(e, acct), jstr(e, pwd)};
    char d[4], n[4]; snprintf(d, sizeof d, "%d", dhcp != 0); snprintf(n, sizeof n, "%d", dnsen != 0);
    const char *kv[] = {"heartbeat_x", s[0], "dhcpenable", d, "ipaddr", s[1], "netmask", s[2], "gateway", s[3],
        "dnsenable", n, "dns1", s[4], "dns2", s[5], "pppoe_username", s[6], "pppoe_passwd", s[7], NULL};
    if (!st && !*s[0]) st = INVALID_VALUE;
    for (int k = 1; k < 4; k++) if (!st && !dhcp && !addr_ok(s[k], 0)) st = INVALID_VALUE;
    for (int k = 4; k < 6; k++) if (!st && !addr_ok(s[k], 1)) st = INVALID_VALUE;
    if (!st) st = wan_set(&c, i, kv);
    for (int k = 0; k < 8; k++) free(s[k]);
    return end(&c, st);
}
RT(jstring, getWanConfig)(A, jint i, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_getWanConfig", hd);
    char k[32]; snprintf(k, sizeof k, "WanConfig.%d", i);
    if (!st) st = wan_index(c.r, i);
    if (!st) sb_add(&c.reply, kv_get(c.r, k) ? kv_get(c.r, k) : "{}");
    return end_text(&c, st, res);
}
RT(jint, getWanUpDown)(A, jint i, jobject res)
{
    char k[32]; snprintf(k, sizeof k, "WanUpDown.%d", i);
    call_t c; int st = begin_rt(&c, e, "RT_getWanUpDown", hd);
    if (!st) st = wan_index(c.r, i);
    if (!st) put_int(e, res, kv_num(c.r, k, 0));
    return end(&c, st);
}
RT(jint, setWanUpDown)(A, jint i, jint flag)
{
    char k[32]; snprintf(k, sizeof k, "WanUpDown.%d", i);
    call_t c; int st = begin_rt(&c, e, "RT_setWanUpDown", hd);
    sb_fmt(&c.args, "%s=%d", k, flag);
    if (!st) st = wan_index(c.r, i);
    if (!st && (flag < 0 || flag > 1)) st = INVALID_VALUE;
    if (!st) kv_setf(c.r, k, "%d", flag);
    return end(&c, st);
}
RT(jint, startWanDetect)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_startWanDetect", hd);
    if (!st && !kv_get(c.r, "WanDetect")) st = NO_DATA;
    if (!st) c.r->wandet = 1;
    return end(&c, st);
}
/* The detection read after RT_startWanDetect; a reported LAN conflict hides the type and status. */
static jv *detected(call_t *c, int *st)
{
    if (!*st && !c->r->wandet) *st = NO_DATA;
    return *st ? NULL : jparse(kv_get(c->r, "WanDetect"));
}
RT(jint, getDetectWanType)(A, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_getDetectWanType", hd);
    jv *d = detected(&c, &st);
    if (!st) put_int(e, res, jnum(jget(d, "conflict"), 0) ? 1 : jnum(jget(d, "type"), 8));
    jfree(d);
    return end(&c, st);
}
RT(jint, getDetectWanStatus)(A, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_getDetectWanStatus", hd);
    jv *d = detected(&c, &st);
    if (!st) put_int(e, res, jnum(jget(d, "conflict"), 0) ? 1 : jnum(jget(d, "status"), 5));
    jfree(d);
    return end(&c, st);
}
RT(jint, getDetectWanIPConfig)(A, jobject ip, jobject gw, jobject dns, jobject lease, jobject expires)
{
    call_t c; int st = begin_rt(&c, e, "RT_getDetectWanIPConfig", hd);
    jv *d = detected(&c, &st);
    if (!st) {
        jobject out[3] = {ip, gw, dns}; const char *keys[3] = {"ip", "gateway", "dns"};
        for (int i = 0; i < 3; i++) { char *t = jtext(jget(d, keys[i])); put_long(e, out[i], aton(t)); free(t); }
        put_long(e, lease, jnum(jget(d, "lease"), 0)); put_long(e, expires, jnum(jget(d, "expires"), 0));
    }
    jfree(d);
    return end(&c, st);
}
RT(jint, fixLanIPconfict)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_fixLanIPconfict", hd);
    if (!st && !kv_get(c.r, "WanDetect")) st = NO_DATA;
    if (!st) { char *d = jset(kv_get(c.r, "WanDetect"), "conflict", "0"); kv_set(c.r, "WanDetect", d); free(d); }
    return end(&c, st);
}

/* ---- live update ---- */
static int newer(router *r)
{
    const char *l = kv_get(r, "LatestFirmware"), *f = kv_get(r, "FirmwareVersion");
    return l && f && strverscmp(l, f) > 0;
}
RT(jint, liveUpdate_1CheckUpdate)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_liveUpdate_CheckUpdate", hd);
    if (!st && !kv_get(c.r, "LatestFirmware")) st = NO_DATA;
    if (!st) c.r->checked = 1;
    return end(&c, st);
}
RT(jstring, liveUpdate_1CheckResult)(A, jobject res)
{
    call_t c; int st = begin_rt(&c, e, "RT_liveUpdate_CheckResult", hd);
    if (!st && !c.r->checked) st = NO_DATA;
    if (!st) {
        sb_fmt(&c.reply, "{\"webs_state_update\":1,\"webs_state_flag\":%d,\"webs_state_info\":", newer(c.r));
        sb_q(&c.reply, newer(c.r) ? kv_get(c.r, "LatestFirmware") : ""); sb_add(&c.reply, ",\"firmver\":");
        sb_q(&c.reply, kv_get(c.r, "FirmwareVersion")); sb_add(&c.reply, "}");
    }
    return end_text(&c, st, res);
}
RT(jint, liveUpdate_1DoUpgrade)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_liveUpdate_DoUpgrade", hd);
    if (!st && (!c.r->checked || !newer(c.r))) st = NO_DATA;
    if (!st) { kv_set(c.r, "FirmwareVersion", kv_get(c.r, "LatestFirmware")); c.r->checked = 0; }
    return end(&c, st);
}

/* ---- files: moved in chunks, with progress to the instance's method named by cb ---- */
static int transfer(call_t *c, jobject self, jstring jcb, const char *data, size_t n, FILE *out)
{
    JNIEnv *e = c->e; jmethodID m = NULL; int st = OK;
    if (jcb) {
        char *cb = jstr(e, jcb);
        jclass k = (*e)->GetObjectClass(e, self);
        m = (*e)->GetMethodID(e, k, cb, "(DD)V");
        (*e)->DeleteLocalRef(e, k); free(cb);
        if (!m) { (*e)->ExceptionClear(e); return FAILED; }
    }
    c->h->abort = 0;
    for (size_t done = 0; !st && done < n;) {
        size_t k = n - done < CHUNK ? n - done : CHUNK;
        if (out && fwrite(data + done, 1, k, out) != k) return FILE_OPERATE;
        done += k;
        if (m) { (*e)->CallVoidMethod(e, self, m, (jdouble)n, (jdouble)done); if ((*e)->ExceptionCheck(e)) return FAILED; }
        if (c->h->abort) st = ABORTED;
    }
    return st;
}
RT(jint, abortFileTransfer)(A)
{
    call_t c; int st = begin_rt(&c, e, "RT_abortFileTransfer", hd);
    if (!st) c.h->abort = 1;
    return end(&c, st);
}
RT(jint, config_1Download)(JNIEnv *e, jobject self, jlong hd, jstring file, jstring cb)
{
    call_t c; int st = begin_rt(&c, e, "RT_config_Download", hd);
    char *f = jstr(e, file);
    FILE *out = st || !*f ? NULL : fopen(f, "w");
    sb_fmt(&c.args, "file=%s", f);
    if (!st && !out) st = FILE_OPEN;
    if (!st) {
        sb t = {0};
        sb_fmt(&t, "[%s]\n", c.r->addr);
        for (int i = 0; i < c.r->kv.n; i++) sb_fmt(&t, "%s=%s\n", c.r->kv.k[i], c.r->kv.v[i]);
        st = transfer(&c, self, cb, t.s, t.n, out);
        free(t.s);
    }
    if (out) { fclose(out); if (st) remove(f); }
    free(f);
    return end(&c, st);
}
RT(jint, config_1Upload)(JNIEnv *e, jobject self, jlong hd, jstring file, jstring cb)
{
    call_t c; int st = begin_rt(&c, e, "RT_config_Upload", hd);
    char *f = jstr(e, file); size_t n = 0;
    char *text = st ? NULL : read_file(f, &n);
    sb_fmt(&c.args, "file=%s", f);
    if (!st && !text) st = FILE_OPEN;
    if (!st) st = transfer(&c, self, cb, text, n, NULL);
    if (!st && !load_router(c.r, text)) st = UNABLE_PARSE_CONTENT;
    free(f); free(text);
    return end(&c, st);
}
RT(jint, firmwareUpgrade)(JNIEnv *e, jobject self, jlong hd, jstring file, jstring cb)
{
    call_t c; int st = begin_rt(&c, e, "RT_firmwareUpgrade", hd);
    char *f = jstr(e, file); size_t n = 0;
    char *img = st ? NULL : read_file(f, &n);
    sb_fmt(&c.args, "file=%s", f);
    if (!st && !img) st = FILE_OPEN;
    if (!st && !n) st = FILE_OPERATE;
    if (!st) st = transfer(&c, self, cb, img, n, NULL);
    if (!st) kv_setf(c.r, "FirmwareImage", "%zu bytes, crc32 %08x", n, crc32_of((unsigned char *)img, n));
    free(f); free(img);
    return end(&c, st);
}
