#!/usr/bin/env python3
"""Android build steps for a Maven project without AGP (run by exec-maven-plugin at generate-sources).

0. Sources: src/main/java, less the paths in left-out.txt, is mirrored as symlinks into target/src-main,
   which kotlinc and javac compile (with stubs/ and the generated sources).
1. AARs: target/aars-main.txt / aars-test.txt (written by dependency:build-classpath) list every
   AAR file. Each is unpacked to target/aars/<artifact>-<version>/; the classes of its classes.jar
   (and libs/*.jar) are extracted into target/classes (main AARs) or target/test-classes
   (test-only AARs), which kotlinc, javac and surefire all have on their class paths.
2. Resources: Debian's aapt (v1) links src/main/res plus every AAR's res/ against Debian's
   framework-res.apk (API 29). Resource folders for API > 29 (-v30.. qualifiers) are dropped from
   AAR copies, since framework-res 29 lacks their attributes. Output: R.java for the app package
   and every other R package the built sources use, target/resources.ap_ (for Robolectric), target/R.txt.
3. R classes for each AAR package, holding the AAR's own R.txt symbols with the final ids.
4. ViewBinding classes from src/main/res/layout*/*.xml, in each package the code imports them from,
   unless the tree holds that binding class itself.
5. target/test-classes/com/android/tools/test_config.properties for Robolectric.
"""
import argparse, hashlib, io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ANDROID_NS = '{http://schemas.android.com/apk/res/android}'
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_API = 29

ap = argparse.ArgumentParser()
ap.add_argument('--basedir', required=True)
ap.add_argument('--min-sdk', default='21')
args = ap.parse_args()

base = os.path.abspath(args.basedir)
target = os.path.join(base, 'target')
main_dir = os.path.join(base, 'src', 'main')
res_dir = os.path.join(main_dir, 'res')
assets_dir = os.path.join(main_dir, 'assets')
manifest = os.path.join(main_dir, 'AndroidManifest.xml')
gen_r = os.path.join(target, 'generated-sources', 'r')
gen_vb = os.path.join(target, 'generated-sources', 'viewbinding')
java_dir = os.path.join(main_dir, 'java')
src_mirror = os.path.join(target, 'src-main')
aar_root = os.path.join(target, 'aars')


def read_list(name):
    p = os.path.join(target, name)
    if not os.path.exists(p):
        return []
    return [x for x in open(p).read().strip().split(os.pathsep) if x]


def mkdirs(p):
    os.makedirs(p, exist_ok=True)
    return p


# ---------------------------------------------------------------- 0. sources less the left-out list
def left_out():
    out = []
    p = os.path.join(base, 'left-out.txt')
    for line in open(p, encoding='utf-8') if os.path.exists(p) else []:
        line = line.strip()
        if line and not line.startswith('#'):
            out.append(line.split(': ', 1)[0].strip())
    return out


skip = left_out()
shutil.rmtree(src_mirror, ignore_errors=True)
sources = []
for dp, _, fs in os.walk(java_dir):
    for f in fs:
        rel = os.path.relpath(os.path.join(dp, f), java_dir)
        if not f.endswith(('.kt', '.java')) or any(rel == s or rel.startswith(s.rstrip('/') + '/') for s in skip):
            continue
        dst = os.path.join(src_mirror, rel)
        mkdirs(os.path.dirname(dst))
        os.symlink(os.path.join(dp, f), dst)
        sources.append(dst)
for dp, _, fs in os.walk(os.path.join(base, 'stubs')):
    sources += [os.path.join(dp, f) for f in fs if f.endswith(('.kt', '.java'))]
texts = {s: open(s, encoding='utf-8', errors='replace').read() for s in sources}
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
r_import_re = re.compile(r'^\s*import\s+([\w.]+)\.R(?:\s+as\s+\w+)?\s*;?\s*$', re.M)
r_use_re = re.compile(r'(?<![\w.])R\.(?:string|id|layout|drawable|color|dimen|style|styleable|mipmap|array|attr|raw|anim|xml|font|integer|bool|plurals|menu|animator)\b')
binding_import_re = re.compile(r'^\s*import\s+([\w.]+\.databinding)\.(\w+Binding)\s*;?\s*$', re.M)
r_packages, binding_imports, declared, declared_src = set(), {}, set(), {}
for s, t in texts.items():
    m = pkg_re.search(t)
    pkg = m.group(1) if m else ''
    declared.add((pkg, os.path.splitext(os.path.basename(s))[0]))
    declared_src[(pkg, os.path.splitext(os.path.basename(s))[0])] = s
    imported = r_import_re.findall(t)
    r_packages.update(imported)
    if not any(i for i in imported) and r_use_re.search(t) and pkg:
        r_packages.add(pkg)
    for bp, bn in binding_import_re.findall(t):
        binding_imports.setdefault(bn, set()).add(bp)


# ---------------------------------------------------------------- 1. AARs
main_aars = read_list('aars-main.txt')
test_aars = [a for a in read_list('aars-test.txt') if a not in set(main_aars)]
api_qual = re.compile(r'-v(\d+)(?=-|$)')


# Served AARs still built against the support library (SmartRefreshLayout, ARouter) get their class references
# pointed at the AndroidX classes, as Jetifier does for the Android build.
SUPPORT_TO_ANDROIDX = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/app/ActivityCompat', 'androidx/core/app/ActivityCompat'),
    ('android/support/v4/app/ActivityOptionsCompat', 'androidx/core/app/ActivityOptionsCompat'),
    ('android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/NestedScrolling', 'androidx/core/view/NestedScrolling'),
    ('android/support/v4/view/ScrollingView', 'androidx/core/view/ScrollingView'),
    ('android/support/v4/view/ViewCompat', 'androidx/core/view/ViewCompat'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
]


def jetify(data):
    """The class file with its android/support references (constant pool UTF-8 entries) mapped to AndroidX."""
    if b'android/support/' not in data:
        return data
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], 'big')
    i, k = 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + n]
            if b'android/support/' in text:
                t = text.decode('utf-8', 'surrogatepass')
                for a, b in SUPPORT_TO_ANDROIDX:
                    t = t.replace(a, b)
                text = t.encode('utf-8', 'surrogatepass')
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            i += 3 + n
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                k += 1  # long and double take two slots
        k += 1
    out += data[i:]
    return bytes(out)


def unpack_aar(path, classes_out):
    ver_dir = os.path.dirname(path)
    name = os.path.basename(os.path.dirname(ver_dir)) + '-' + os.path.basename(ver_dir)
    out = os.path.join(aar_root, name)
    stamp = os.path.join(out, '.stamp')
    if os.path.exists(stamp) and open(stamp).read() == path + ' jetified2' and os.path.isdir(classes_out):
        return out
    shutil.rmtree(out, ignore_errors=True)
    mkdirs(out)
    with zipfile.ZipFile(path) as z:
        for n in z.namelist():
            if n.endswith('/'):
                continue
            if n.startswith('res/'):
                m = api_qual.search(n.split('/')[1])
                if m and int(m.group(1)) > FRAMEWORK_API:
                    continue  # attributes newer than framework-res can't be linked by aapt
            if n.startswith(('res/', 'assets/')) or n in ('AndroidManifest.xml', 'R.txt'):
                z.extract(n, out)
            elif n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(n))) as j:
                    for e in j.namelist():
                        if e.endswith('/') or e.startswith('META-INF/') and not e.endswith('.kotlin_module') \
                                and not e.startswith('META-INF/services/'):
                            continue
                        if e.endswith('.class'):
                            dst = os.path.join(classes_out, e)
                            mkdirs(os.path.dirname(dst))
                            data = j.read(e)
                            open(dst, 'wb').write(data if '/androidx/' in path else jetify(data))
                        else:
                            j.extract(e, classes_out)
    open(stamp, 'w').write(path + ' jetified2')
    return out


aar_dirs = [unpack_aar(a, mkdirs(os.path.join(target, 'classes'))) for a in main_aars]
aar_dirs += [unpack_aar(a, mkdirs(os.path.join(target, 'test-classes'))) for a in test_aars]

# aapt v1 does not know some aapt2-era resource syntax used by current AARs; rewrite it:
#  <macro name="m">v</macro> (+ @macro/m references) -> inline v;  <id name="x"/> -> <item type="id" .../>;
#  @id/x in layouts -> @+id/x;  format="..." on <attr name="android:..."> inside declare-styleable -> dropped.
macro_re = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
id_re = re.compile(r'<id (name="[^"]+")\s*/>')
android_attr_fmt_re = re.compile(r'(<attr) format="[^"]*" (name="android:[^"]+")|(<attr name="android:[^"]+") format="[^"]*"')
xml_files = []
for d in aar_dirs:
    for dp, _, fs in os.walk(os.path.join(d, 'res')):
        xml_files += [os.path.join(dp, f) for f in fs if f.endswith('.xml')]
marker = os.path.join(aar_root, '.sanitized')
stub_dir = os.path.join(aar_root, '_api29_stubs')
if not os.path.exists(marker) or any(os.path.getmtime(f) > os.path.getmtime(marker) for f in xml_files):
    macros = {}
    for f in xml_files:
        if '/values' in f:
            s = open(f, encoding='utf-8').read()
            if '<macro' in s:
                macros.update(macro_re.findall(s))
    # framework attributes newer than framework-res (API 29): rename them in declare-styleable to a local
    # attr android_X (same R.styleable field name Foo_android_X, so AAR code finds its index) and drop
    # them from styles and XML files.
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK_RES], capture_output=True, text=True).stdout
    fw_attrs = set(re.findall(r'spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)', dump))
    stubs = set()

    def styleable_attr(m):
        name = m.group(1)
        if name in fw_attrs:
            return f'<attr name="android:{name}"'
        stubs.add(name)
        return f'<attr name="android_{name}"'

    def resolve(v, depth=0):
        return re.sub(r'@macro/([\w.]+)', lambda m: resolve(macros[m.group(1)], depth + 1), v) if depth < 10 else v
    for f in xml_files:
        s = open(f, encoding='utf-8').read()
        t = s
        if '<macro' in t:
            t = macro_re.sub('', t)
        if '@macro/' in t:
            t = resolve(t)
        if '/values' not in f and '"@id/' in t:
            t = t.replace('"@id/', '"@+id/')  # aapt2 allows forward @id references, aapt v1 wants @+id
        if '%</dimen>' in t:
            t = re.sub(r'<dimen (name="[^"]+")>([^<]*%)</dimen>', r'<item \1 type="dimen" format="fraction">\2</item>', t)
        if '<id ' in t:
            t = id_re.sub(r'<item type="id" \1/>', t)
        if 'name="android:' in t and 'format=' in t:
            t = android_attr_fmt_re.sub(lambda m: (m.group(1) + ' ' + m.group(2)) if m.group(1) else m.group(3), t)
        if '/values' in f:
            if '<attr name="android:' in t:
                t = re.sub(r'<attr name="android:(\w+)"', styleable_attr, t)
            if '<item name="android:' in t:
                t = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                           lambda m: m.group(0) if m.group(1) in fw_attrs else '', t)
        elif 'android:' in t:
            t = re.sub(r'\s android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in fw_attrs
                       or m.group(1) in ('id',) else '', t)
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)
    mkdirs(os.path.join(stub_dir, 'res', 'values'))
    open(os.path.join(stub_dir, 'res', 'values', 'stubs.xml'), 'w').write(
        '<resources>\n' + ''.join(f'  <attr name="android_{n}" format="float|reference|string|boolean|integer|color|dimension"/>\n'
                                  for n in sorted(stubs)) + '</resources>\n')
    open(marker, 'w').write('ok')
aar_dirs.append(stub_dir)


def manifest_package(path):
    return ET.parse(path).getroot().get('package')


aar_pkgs = {}
for d in aar_dirs:
    mf = os.path.join(d, 'AndroidManifest.xml')
    if os.path.exists(mf):
        aar_pkgs[d] = manifest_package(mf)

# ---------------------------------------------------------------- 2. aapt
app_pkg = manifest_package(manifest)
extra = sorted(p for p in r_packages if p != app_pkg)
# DataBinding <layout> files: aapt gets the inner view tree, without <data> and without the @{...}
# attributes (kept in db_layouts for the binding classes, see 4.), the root tagged "layout/<name>_0"
# and views that bind but have no id tagged "binding_<n>", as the Android build does.
DB_EXPR = re.compile(r'^\s*@=?\{(.*)\}\s*$', re.S)
db_layouts = {}  # name -> {'vars': [(name, type)], 'imports': [(alias, class)], 'binds': [(target, kind, [(attr, expr)])]}


def strip_default(expr):
    depth, quote = 0, None
    for i, c in enumerate(expr):
        if quote:
            quote = None if c == quote else quote
        elif c in '\'"`':
            quote = c
        elif c in '([':
            depth += 1
        elif c in ')]':
            depth -= 1
        elif c == ',' and depth == 0 and re.match(r',\s*default\s*=', expr[i:]):
            return expr[:i]
    return expr


def process_db_layout(src, dst, name):
    text = open(src, encoding='utf-8').read()
    prefixes = dict((uri, pfx) for pfx, uri in re.findall(r'xmlns:(\w+)="([^"]+)"', text))
    for uri, pfx in prefixes.items():
        ET.register_namespace(pfx, uri)
    root = ET.fromstring(text)
    info = {'vars': [], 'imports': [], 'binds': []}
    data = root.find('data')
    if data is not None:
        for el in data:
            if el.tag == 'import':
                t = el.get('type')
                info['imports'].append((el.get('alias') or t.split('.')[-1], t))
            elif el.tag == 'variable':
                info['vars'].append((el.get('name'), el.get('type')))
    inner = [c for c in root if c.tag != 'data'][0]
    n = 0

    def walk(el):
        nonlocal n
        binds = []
        for k in list(el.attrib):
            m = DB_EXPR.match(el.attrib[k])
            if not m:
                continue
            del el.attrib[k]
            if k.startswith('{'):
                uri, local = k[1:].split('}')
                k = (prefixes.get(uri) or ('android' if uri == ANDROID_NS[1:-1] else 'app')) + ':' + local
            binds.append((k, strip_default(m.group(1)).strip()))
        if binds and el.tag not in ('include', 'merge'):
            vid = el.get(ANDROID_NS + 'id', '')
            if el is inner:
                info['binds'].append(('root', None, binds))
            elif vid.startswith('@+id/') or vid.startswith('@id/'):
                info['binds'].append(('id', vid.split('/', 1)[1], binds))
            else:
                tag = el.get(ANDROID_NS + 'tag')
                if not tag:
                    tag = f'binding_{n}'
                    n += 1
                    el.set(ANDROID_NS + 'tag', tag)
                info['binds'].append(('tag', tag, binds))
        for c in el:
            walk(c)
    walk(inner)
    if inner.get(ANDROID_NS + 'tag') is None:
        inner.set(ANDROID_NS + 'tag', f'layout/{name}_0')
    ET.ElementTree(inner).write(dst, encoding='utf-8', xml_declaration=True)
    db_layouts[name] = info


res_proc = os.path.join(target, 'res-main')
shutil.rmtree(res_proc, ignore_errors=True)
if os.path.isdir(res_dir):
    for dp, _, fs in os.walk(res_dir):
        out_dir = mkdirs(os.path.join(res_proc, os.path.relpath(dp, res_dir)))
        for f in fs:
            src, dst = os.path.join(dp, f), os.path.join(out_dir, f)
            rel_dir = os.path.basename(dp)
            if (rel_dir == 'layout' or rel_dir.startswith('layout-')) and f.endswith('.xml') \
                    and re.search(r'<layout[\s>]', open(src, encoding='utf-8', errors='replace').read()):
                process_db_layout(src, dst, f[:-4])
            else:
                try:
                    os.link(src, dst)
                except OSError:
                    shutil.copy2(src, dst)
res_dirs = [res_proc] + [os.path.join(d, 'res') for d in aar_dirs if os.path.isdir(os.path.join(d, 'res'))]
asset_dirs = [x for x in [assets_dir] + [os.path.join(d, 'assets') for d in aar_dirs] if os.path.isdir(x)]
shutil.rmtree(gen_r, ignore_errors=True)
mkdirs(gen_r)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', manifest, '-I', FRAMEWORK_RES, '-J', gen_r, '-F', os.path.join(target, 'resources.ap_'),
       '--output-text-symbols', target, '--min-sdk-version', args.min_sdk]
for r in res_dirs:
    cmd += ['-S', r]
for a in asset_dirs[:1]:
    cmd += ['-A', a]  # aapt v1 takes one -A; merge AAR assets into it if ever needed
if extra:
    cmd += ['--extra-packages', ':'.join(extra)]
open(os.path.join(target, 'aapt-command.txt'), 'w').write(' '.join(cmd) + '\n')
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stdout + r.stderr)
    sys.exit('aapt failed (full command in target/aapt-command.txt)')

# ---------------------------------------------------------------- 3. R classes of AAR packages
symbols = {}  # (type, name) -> (javatype, value)
for line in open(os.path.join(target, 'R.txt')):
    jt, t, n, v = line.rstrip('\n').split(' ', 3)
    symbols[(t, n)] = (jt, v)
done = {app_pkg, *extra}
for d, pkg in sorted(aar_pkgs.items(), key=lambda x: x[1]):
    rtxt = os.path.join(d, 'R.txt')
    if not pkg or pkg in done or not os.path.exists(rtxt):
        continue
    done.add(pkg)
    by_type = {}
    for line in open(rtxt):
        parts = line.split()
        if len(parts) < 3:
            continue
        t, n = parts[1], parts[2]
        if (t, n) in symbols:
            by_type.setdefault(t, []).append((n, symbols[(t, n)]))
    out = [f'package {pkg};\n\npublic final class R {{\n']
    for t in sorted(by_type):
        out.append(f'  public static final class {t} {{\n')
        for n, (jt, v) in sorted(set(by_type[t])):
            if jt == 'int[]':
                out.append(f'    public static final int[] {n} = {v.strip()};\n'.replace('{ ', '{').replace(' }', '}'))
            else:
                out.append(f'    public static final int {n} = {v};\n')
        out.append('  }\n')
    out.append('}\n')
    pdir = mkdirs(os.path.join(gen_r, *pkg.split('.')))
    open(os.path.join(pdir, 'R.java'), 'w').write(''.join(out))

# ---------------------------------------------------------------- 4. ViewBinding
VIEW_PKGS = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
             'TextureView': 'android.view', 'WebView': 'android.webkit'}


def camel(s, upper):
    parts = [p for p in re.split(r'[_\W]+', s) if p]
    r = ''.join(p[:1].upper() + p[1:] for p in parts)
    return r if upper else r[:1].lower() + r[1:]


def field_name(view_id):
    """Binding field of a view id, as AGP names it: camel case, the id's first letter kept as written
    (an id "CompassCommonPayTvCouponInfo" gives the field CompassCommonPayTvCouponInfo)."""
    r = camel(view_id, True)
    return r if view_id[:1].isupper() else r[:1].lower() + r[1:]


def view_class(tag):
    if '.' in tag:
        return tag
    return VIEW_PKGS.get(tag, 'android.widget') + '.' + tag if tag in VIEW_PKGS else 'android.widget.' + tag


def binding_name(layout):
    return camel(layout, True) + 'Binding'


shutil.rmtree(gen_vb, ignore_errors=True)
layouts = {}
if os.path.isdir(res_dir):
    for d in sorted(os.listdir(res_dir)):
        if d == 'layout' or d.startswith('layout-'):
            for f in sorted(os.listdir(os.path.join(res_dir, d))):
                if f.endswith('.xml'):
                    layouts.setdefault(f[:-4], []).append(os.path.join(res_dir, d, f))
DB_NS = '{http://schemas.android.com/tools}'


PRIMS = {'int': 'Integer', 'boolean': 'Boolean', 'long': 'Long', 'float': 'Float', 'double': 'Double',
         'short': 'Short', 'byte': 'Byte', 'char': 'Character'}


def jstr(x):
    return '"' + x.replace('\\', '\\\\').replace('"', '\\"').replace('\n', '\\n').replace('\r', '') + '"'


def db_variables(layout):
    info = db_layouts[layout]
    imports = dict(info['imports'])
    return [(n, imports.get(t, t).replace('$', '.')) for n, t in info['vars']]


def db_members(layout, variables):
    """setVariable, getVariable and executeBindings of a DataBinding class (fields m<Name> hold the variables)."""
    info = db_layouts[layout]
    j = ['  @Override public boolean setVariable(int variableId, Object value) {\n']
    for n, t in variables:
        v = f'(value == null ? {"false" if t == "boolean" else "(" + t + ") 0"} : ({PRIMS[t]}) value)' if t in PRIMS else f'({t}) value'
        j.append(f'    if (variableId == binding.BR.{n}) {{ set{camel(n, True)}({v}); return true; }}\n')
    j.append('    return false;\n  }\n\n')
    j.append('  @Override protected Object getVariable(String name) {\n')
    for n, _ in variables:
        j.append(f'    if ({jstr(n)}.equals(name)) return m{camel(n, True)};\n')
    j.append('    return null;\n  }\n\n')
    imports = ', '.join(jstr(x) for pair in info['imports'] for x in pair)
    j.append(f'  private static final String[] IMPORTS = {{{imports}}};\n\n')
    j.append('  @Override protected void executeBindings() {\n')
    for kind, key, binds in info['binds']:
        view = {'root': 'getRoot()', 'id': f'getRoot().findViewById(R.id.{key})', 'tag': f'getRoot().findViewWithTag({jstr(key or "")})'}[kind]
        attrs = ', '.join(jstr(x) for pair in binds for x in pair)
        j.append(f'    bindView({view}, new String[] {{{attrs}}}, IMPORTS);\n')
    j.append('  }\n\n')
    return ''.join(j)


def gen_impl(layout, pkg, cls, src_text):
    """<cls>Impl for a checked-in abstract DataBinding class: finds its views and implements its setters."""
    m = re.search(r'protected\s+' + cls + r'\s*\(\s*Object\s+\w+\s*,\s*View\s+\w+\s*,\s*int\s+\w+\s*(,[^)]*)?\)', src_text)
    params = []
    for p in (m.group(1) or '').split(',')[1:] if m else []:
        p = re.sub(r'@\w+\s*', '', p).split()
        params.append((p[-2], p[-1]))
    # the view types as the class imports them (the Impl has no imports of its own)
    imported = {n.split('.')[-1]: n for n in re.findall(r'^import\s+([\w.]+);', src_text, re.M)}
    params = [(imported.get(t, t), n) for t, n in params]
    ids = set()
    for f in layouts[layout]:
        ids.update(re.findall(r'android:id="@\+?id/(\w+)"', open(f, encoding='utf-8').read()))
    by_name = {field_name(i): i for i in ids}
    variables = db_variables(layout)
    j = [f'package {pkg};\n\nimport android.view.View;\nimport {app_pkg}.R;\n\n',
         f'/** Generated by tools/androidgen.py from res/layout/{layout}.xml for the checked-in {cls}. */\n',
         f'public class {cls}Impl extends {cls} {{\n',
         f'  public {cls}Impl(androidx.databinding.DataBindingComponent component, View root) {{\n',
         '    super(component, root, 0' + ''.join(
             f', ({t}) root.findViewById(R.id.{by_name[n]})' if n in by_name else f', ({t}) null' for t, n in params) + ');\n  }\n\n']
    for n, t in variables:
        j.append(f'  @Override public void set{camel(n, True)}({t} value) {{ m{camel(n, True)} = value; requestRebind(); }}\n\n')
    j.append(db_members(layout, variables))
    j.append('}\n')
    open(os.path.join(mkdirs(os.path.join(gen_vb, *pkg.split('.'))), cls + 'Impl.java'), 'w').write(''.join(j))


def gen_binding(layout, vb_pkg, want):
    """Writes <vb_pkg>.<Layout>Binding; want collects bindings of <include>d layouts needed in the same package."""
    root = ET.parse(layouts[layout][0]).getroot()
    data_binding = root.tag == 'layout'
    variables = []
    if data_binding:  # DataBinding layout: <layout><data>..</data><View ...></layout>
        variables = db_variables(layout)
        root = [c for c in root if c.tag != 'data'][0]
    fields = []  # (name, type, id, is_include)
    seen = set()

    def walk(el):
        vid = el.get(ANDROID_NS + 'id')
        if el is not root and vid and vid.startswith('@+id/'):
            name = vid[5:]
            if name not in seen:
                seen.add(name)
                if el.tag == 'include':
                    inc = el.get('layout', '')[8:]  # @layout/x
                    if inc in layouts and ET.parse(layouts[inc][0]).getroot().tag != 'merge':
                        want.append((inc, vb_pkg))
                        fields.append((name, f'{vb_pkg}.{binding_name(inc)}', name, True))
                    else:
                        fields.append((name, 'android.view.View', name, False))
                elif el.tag == 'fragment':
                    pass
                else:
                    tag = el.get('class') if el.tag == 'view' else el.tag
                    fields.append((name, view_class(tag), name, False))
        for c in el:
            walk(c)

    merge = root.tag == 'merge'
    walk(root)
    root_tag = root.get('class') if root.tag == 'view' else root.tag
    root_type = 'android.view.View' if merge or root_tag == 'include' else view_class(root_tag)
    cls = binding_name(layout)
    base_cls = 'androidx.databinding.ViewDataBinding' if data_binding else 'androidx.viewbinding.ViewBinding'
    j = [f'package {vb_pkg};\n\n',
         'import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n',
         f'import {app_pkg}.R;\n\n',
         '/** Generated by tools/androidgen.py from res/layout/' + layout + '.xml. */\n',
         f'public class {cls} ' + ('extends' if data_binding else 'implements') + f' {base_cls} {{\n',
         f'  private final {root_type} rootView;\n']
    for n, t, _, _ in fields:
        j.append(f'  public final {t} {field_name(n)};\n')
    for n, t in variables:
        j.append(f'  protected {t} m{camel(n, True)};\n')
    j.append(f'\n  protected {cls}({root_type} rootView' + ''.join(f', {t} {field_name(n)}' for n, t, _, _ in fields) + ') {\n')
    if data_binding:
        j.append('    super(rootView);\n')
    j.append('    this.rootView = rootView;\n')
    for n, _, _, _ in fields:
        j.append(f'    this.{field_name(n)} = {field_name(n)};\n')
    j.append('  }\n\n')
    j.append(f'  @Override public {root_type} getRoot() {{ return rootView; }}\n\n')
    for n, t in variables:
        j.append(f'  public void set{camel(n, True)}({t} value) {{ m{camel(n, True)} = value; requestRebind(); }}\n')
        j.append(f'  public {t} get{camel(n, True)}() {{ return m{camel(n, True)}; }}\n\n')
    if data_binding:
        j.append(db_members(layout, variables))
    if merge:
        j.append(f'  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent) {{\n')
        j.append(f'    inflater.inflate(R.layout.{layout}, parent);\n    return bind(parent);\n  }}\n\n')
    else:
        j.append(f'  public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}\n\n')
        j.append(f'  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{\n')
        j.append(f'    View root = inflater.inflate(R.layout.{layout}, parent, false);\n')
        j.append('    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n')
    j.append(f'  public static {cls} bind(View rootView) {{\n')
    for n, t, vid, inc in fields:
        v = field_name(n)
        if inc:
            j.append(f'    View {v}View = rootView.findViewById(R.id.{vid});\n')
            j.append(f'    if ({v}View == null) throw missing(rootView, R.id.{vid});\n')
            j.append(f'    {t} {v} = {t}.bind({v}View);\n')
        else:
            j.append(f'    {t} {v} = rootView.findViewById(R.id.{vid});\n')
            j.append(f'    if ({v} == null) throw missing(rootView, R.id.{vid});\n')
    j.append(f'    return new {cls}(({root_type}) rootView' + ''.join(f', {field_name(n)}' for n, _, _, _ in fields) + ');\n  }\n\n')
    j.append('  private static NullPointerException missing(View root, int id) {\n')
    j.append('    return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));\n  }\n}\n')
    open(os.path.join(mkdirs(os.path.join(gen_vb, *vb_pkg.split('.'))), cls + '.java'), 'w').write(''.join(j))


by_binding = {binding_name(l): l for l in layouts}
want = [(by_binding[b], pkg) for b, pkgs in binding_imports.items() if b in by_binding for pkg in pkgs]
# DataBinding layouts no source imports a binding of still get one, so DataBindingUtil can bind them.
imported = {by_binding[b] for b in binding_imports if b in by_binding}
want += [(l, app_pkg + '.databinding') for l in sorted(db_layouts) if l not in imported]
done_vb = set()
db_factory = {}  # layout -> Java expression building its binding from (component, view)
while want:
    layout, pkg = want.pop()
    cls = binding_name(layout)
    if (layout, pkg) in done_vb:
        continue
    done_vb.add((layout, pkg))
    if (pkg, cls) in declared:
        # checked-in binding classes are the project's own; an abstract DataBinding one gets an Impl
        src = declared_src[(pkg, cls)]
        if layout in db_layouts and re.search(r'abstract\s+class\s+' + cls + r'\b', texts[src]):
            gen_impl(layout, pkg, cls, texts[src])
            db_factory.setdefault(layout, f'new {pkg}.{cls}Impl(component, view)')
        elif layout in db_layouts:
            db_factory.setdefault(layout, f'{pkg}.{cls}.bind(view)')
        continue
    gen_binding(layout, pkg, want)
    if layout in db_layouts:
        db_factory.setdefault(layout, f'{pkg}.{cls}.bind(view)')

# binding.BR: one id per layout variable and per BR.<name> the sources name; the app's DataBinding
# mapper; the app's @BindingAdapter methods for BindingEvaluator.
br_names = set(re.findall(r'\bBR\.(\w+)', ''.join(texts.values()))) | {n for i in db_layouts.values() for n, _ in i['vars']}
if br_names:
    out = ['package binding;\n\n/** Generated by tools/androidgen.py: DataBinding variable ids. */\npublic final class BR {\n',
           '  public static final int _all = 0;\n']
    out += [f'  public static final int {n} = {i + 1};\n' for i, n in enumerate(sorted(br_names - {'_all'}))]
    out.append('}\n')
    open(os.path.join(mkdirs(os.path.join(gen_vb, 'binding')), 'BR.java'), 'w').write(''.join(out))
mapper = ['package androidx.databinding;\n\nimport android.view.View;\n', f'import {app_pkg}.R;\n\n',
          '/** Generated by tools/androidgen.py: the binding class of each DataBinding layout. */\n',
          'public class DataBinderMapperImpl extends DataBinderMapper {\n',
          '  @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {\n']
mapper += [f'    if (layoutId == R.layout.{l}) return {e};\n' for l, e in sorted(db_factory.items())]
mapper += ['    return null;\n  }\n\n',
           '  @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {\n',
           '    return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);\n  }\n\n',
           '  @Override public int getLayoutId(String tag) { return 0; }\n\n',
           '  @Override public String convertBrIdToString(int id) { return null; }\n}\n']
open(os.path.join(mkdirs(os.path.join(gen_vb, 'androidx', 'databinding')), 'DataBinderMapperImpl.java'), 'w').write(''.join(mapper))


def binding_adapters():
    """(class, method, requireAll, attrs...) of every @BindingAdapter in the built sources."""
    rows = []
    for src, t in sorted(texts.items()):
        if '@BindingAdapter' not in t:
            continue
        pkg_m = pkg_re.search(t)
        pkg = pkg_m.group(1) + '.' if pkg_m else ''
        kotlin = src.endswith('.kt')
        # class / object scopes by brace depth
        scopes, depth, decl = [], 0, None
        events = []
        for m in re.finditer(r'\b(?:class|object|interface)\s+(\w+)|companion\s+object|\{|\}|@BindingAdapter\s*\(', t):
            tok = m.group(0)
            if tok == '{':
                depth += 1
                if decl:
                    scopes.append((decl, depth))
                    decl = None
            elif tok == '}':
                if scopes and scopes[-1][1] == depth:
                    scopes.pop()
                depth -= 1
            elif tok.startswith('@BindingAdapter'):
                events.append((m.end(), [s[0] for s in scopes]))
            elif tok.startswith('companion'):
                decl = 'Companion'
            else:
                decl = m.group(1)
        for pos, names in events:
            close = t.index(')', pos)
            args = t[pos:close]
            attrs = re.findall(r'"([^"]+)"', args)
            req = not re.search(r'requireAll\s*=\s*false', args)
            fm = re.compile(r'\bfun\s+(?:<[^>]*>\s*)?(\w+)\s*\(' if kotlin else r'\b(\w+)\s*\(').search(t, close + 1)
            if not fm:
                continue
            names = [n for n in names if n != 'Companion'] if kotlin else names
            owner = pkg + '$'.join(names) if names else pkg + os.path.splitext(os.path.basename(src))[0] + 'Kt'
            rows.append([owner, fm.group(1), 'true' if req else 'false'] + attrs)
    return rows


rows = binding_adapters()
out = ['package androidx.databinding;\n\n/** Generated by tools/androidgen.py: the app\'s @BindingAdapter methods. */\n',
       'public final class GeneratedBindingAdapters {\n  public static final String[][] ADAPTERS = {\n']
out += ['    {' + ', '.join(jstr(x) for x in r) + '},\n' for r in rows]
out.append('  };\n}\n')
open(os.path.join(gen_vb, 'androidx', 'databinding', 'GeneratedBindingAdapters.java'), 'w').write(''.join(out))

# ---------------------------------------------------------------- 5. Robolectric config
cfg_dir = mkdirs(os.path.join(target, 'test-classes', 'com', 'android', 'tools'))
with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\n')
    f.write(f'android_resource_apk={os.path.join(target, "resources.ap_")}\n')
    if asset_dirs:
        f.write(f'android_merged_assets={asset_dirs[0]}\n')
    f.write(f'android_custom_package={app_pkg}\n')
print(f'androidgen: {len(main_aars)} main + {len(test_aars)} test AARs, {len(res_dirs)} res dirs, '
      f'{len(done)} R packages, {len(layouts)} layouts')
