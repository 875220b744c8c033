#!/usr/bin/env python3
"""Prepares what Maven compiles, after build.sh has fetched the libraries into target/deps/.

- unpacks every AAR into target/deps/aar/<name>/ and merges their classes into
  target/deps/aar-classes.jar (main) and target/deps/test-aar-classes.jar (test only);
- runs Debian's aapt over src/main/res and the AARs' res: R classes into
  target/generated-sources/r, the resource package into target/deps/resources.ap_;
- makes the view binding of each layout that doesn't stand as a file (target/generated-sources/bindings);
- lays the sources and stubs/ under target/src, less those that build/skip.txt names (all of them with ALL=1);
- writes Robolectric's test_config.properties;
- builds the native stand-ins (stubs/native/*.c) with gcc into target/native/, where the tests' and
  the start's java.library.path points.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
DEPS = os.path.join(T, 'deps')
SRC = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs')  # stand-ins for libraries no registry serves, compiled with the app
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')  # packed into resources.ap_, where Robolectric reads assets
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = '{http://schemas.android.com/apk/res/android}'
OWN_R_PACKAGES = ['unnamed', 'com.mobile.auth', 'com.live.voicebar.voicelive']
# android attrs newer than the framework aapt links with: left out of the styleables for aapt and
# put back into R afterwards with their ids (android.R.attr of the android-all the app runs on)
NEWER_ANDROID_ATTRS = {'lStar': 0x01010647}
STRIPPED = set()  # (styleable, attr) pairs to put back


def unpack_aars():
    """Unpacks each AAR once; returns {name: (dir, package)} for main and test-only AARs."""
    main_names = {f[:-4] for f in os.listdir(os.path.join(DEPS, 'main')) if f.endswith('.aar')}
    main, test = {}, {}
    for f in sorted(os.listdir(os.path.join(DEPS, 'all'))):
        if not f.endswith('.aar'):
            continue
        name = f[:-4]
        out = os.path.join(DEPS, 'aar', name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(DEPS, 'all', f)) as z:
                z.extractall(out + '.tmp')
            if name.startswith('refresh-'):
                jetify(os.path.join(out + '.tmp', 'classes.jar'))
            os.rename(out + '.tmp', out)
        package = ET.parse(os.path.join(out, 'AndroidManifest.xml')).getroot().get('package')
        (main if name in main_names else test)[name] = (out, package)
    return main, test


def jetify(jar):
    """SmartRefreshLayout's AARs are built on the support library: Jetifier moves them to AndroidX,
    as an Android build does."""
    cp = glob.glob(os.path.join(DEPS, 'jetifier', '*.jar')) + glob.glob(os.path.join(DEPS, 'main', 'kotlin-stdlib-2*.jar')) \
        + glob.glob(os.path.join(DEPS, 'main', 'gson-*.jar'))
    subprocess.run(['java', '-cp', ':'.join(cp), os.path.join(ROOT, 'build', 'Jetify.java'), jar, jar + '.jetified'], check=True)
    os.replace(jar + '.jetified', jar)


def merge_jars(aars, target):
    jars = []
    for out, _ in aars.values():
        libs = os.path.join(out, 'libs')
        extra = sorted(os.path.join(libs, l) for l in os.listdir(libs) if l.endswith('.jar')) if os.path.isdir(libs) else []
        jars += [j for j in [os.path.join(out, 'classes.jar')] + extra if os.path.isfile(j)]
    if os.path.isfile(target) and all(os.path.getmtime(j) <= os.path.getmtime(target) for j in jars):
        return
    seen = set()
    with zipfile.ZipFile(target + '.tmp', 'w', zipfile.ZIP_DEFLATED) as z:
        for j in jars:
            with zipfile.ZipFile(j) as src:
                for info in src.infolist():
                    if info.is_dir() or info.filename in seen or info.filename.startswith('META-INF/') \
                            and not info.filename.startswith('META-INF/services/') \
                            and not info.filename.endswith('.kotlin_module'):  # Kotlin's top-level names
                        continue
                    seen.add(info.filename)
                    z.writestr(info.filename, src.read(info))
    os.replace(target + '.tmp', target)


def aapt_res(out):
    """The AAR's res as Debian's aapt 1 reads it (target/deps/res/<name>/): dirs for API 30+ and string arrays are left out, <id> tags become
    <item type="id">, @macro references take the macro's value, an attr listed twice in one
    styleable is listed once, a forward @id in a layout is an @+id."""
    res = os.path.join(out, 'res')
    if not os.path.isdir(res):
        return None
    fixed = os.path.join(DEPS, 'res', os.path.basename(out))
    if os.path.isdir(fixed):  # made by an earlier build: only note the attrs it left out, for put_back_attrs
        for d, _, files in os.walk(res):
            if os.path.basename(d).startswith('values') and not any(int(v) >= 30 for v in re.findall(r'-v(\d+)', d)):
                for f in (f for f in files if f.endswith('.xml')):
                    re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe_attrs,
                           open(os.path.join(d, f), encoding='utf-8').read(), flags=re.S)
        return fixed
    macros = {}
    for d, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml') and os.path.basename(d).startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(d, f)).read()):
                    macros[m.group(1)] = m.group(2).strip()
    for d, _, files in os.walk(res):
        rel = os.path.relpath(d, res)
        if any(int(v) >= 30 for v in re.findall(r'-v(\d+)', rel)):  # newer than the framework aapt links with
            continue
        os.makedirs(os.path.join(fixed + '.tmp', rel), exist_ok=True)
        for f in files:
            src, dst = os.path.join(d, f), os.path.join(fixed + '.tmp', rel, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, dst)
                continue
            text = open(src, encoding='utf-8').read()
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
            if rel.startswith('layout'):  # aapt 1 wants @+id on a forward reference
                text = text.replace('"@id/', '"@+id/')
            if rel.startswith('values'):
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe_attrs, text, flags=re.S)
                # the app has no arrays, and public.xml fixes the type ids: a new array type makes
                # aapt 1 stop ("First type is not attr!"); nothing here reads an AAR's arrays
                text = re.sub(r'<string-array[^>]*>.*?</string-array>', '', text, flags=re.S)
            open(dst, 'w', encoding='utf-8').write(text)
    os.rename(fixed + '.tmp', fixed)
    return fixed


def dedupe_attrs(m):
    seen = set()

    def once(a):
        if a.group(1) in seen:
            return ''
        seen.add(a.group(1))
        return a.group(0)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', m.group(0))
    styleable = re.match(r'<declare-styleable name="([^"]+)"', text).group(1)
    for attr in NEWER_ANDROID_ATTRS:
        if '<attr name="android:%s"/>' % attr in text:
            STRIPPED.add((styleable, attr))
            text = text.replace('<attr name="android:%s"/>' % attr, '')
    return re.sub(r'<attr name="([^"]+)"\s*/>', once, text)


def run_aapt(aars):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = OWN_R_PACKAGES + sorted({p for _, p in aars.values()
                                        if os.path.isdir(os.path.join(_, 'res'))} - {'com.norlavio.mojito'})
    manifest = MANIFEST
    if not os.path.isfile(manifest):  # while there is none yet, a bare one names the package
        manifest = os.path.join(T, 'AndroidManifest.xml')
        with open(manifest, 'w') as f:
            f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.norlavio.mojito"/>')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(DEPS, 'resources.ap_'),
           '--extra-packages', ':'.join(packages)]
    if os.path.isdir(RES):
        cmd += ['-S', RES]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    for name, (out, _) in aars.items():
        res = aapt_res(out)
        if res:
            cmd += ['-S', res]
    result = subprocess.run(cmd, capture_output=True, text=True)
    sys.stderr.write(result.stderr)
    if result.returncode != 0:
        sys.exit('aapt failed')
    for d, _, files in os.walk(gen):
        if 'R.java' in files:
            put_back_attrs(os.path.join(d, 'R.java'))


def put_back_attrs(path):
    text = open(path).read()
    for styleable, attr in STRIPPED:
        m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % styleable, text)
        if not m:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
        names = {i: n for n, i in re.findall(r'public static final int %s_(\w+) ?= ?(\d+);' % styleable, text)}
        order = sorted(ids + [NEWER_ANDROID_ATTRS[attr]])
        text = text.replace(m.group(0), 'public static final int[] %s = {\n            %s\n        };'
                            % (styleable, ', '.join('0x%08x' % v for v in order)))
        for old, name in names.items():
            text = re.sub(r'(public static final int %s_%s ?= ?)\d+;' % (styleable, name),
                          lambda x: x.group(1) + str(order.index(ids[int(old)])) + ';', text)
        text = text.replace('public static final int %s_%s' % (styleable, next(iter(names.values()))),
                            'public static final int %s_android_%s = %d;\n        public static final int %s_%s'
                            % (styleable, attr, order.index(NEWER_ANDROID_ATTRS[attr]), styleable,
                               next(iter(names.values()))), 1)
    open(path, 'w').write(text)


def camel(name, upper=False):
    parts = [p for p in re.split(r'_+', name) if p]
    s = ''.join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


def view_class(tag):
    if '.' in tag:
        return tag
    if tag in ('View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView'):
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


def available_classes(skip):
    """The classes that the build can see: the libraries' and those of the sources it compiles."""
    names = set()
    jars = [os.path.join(DEPS, 'aar-classes.jar'), os.path.join(DEPS, 'all', 'android-all-15-robolectric-14663667-2.jar')]
    jars += [os.path.join(DEPS, 'main', j) for j in os.listdir(os.path.join(DEPS, 'main')) if j.endswith('.jar')]
    for j in jars:
        with zipfile.ZipFile(j) as z:
            names.update(n[:-6].replace('/', '.').replace('$', '.') for n in z.namelist() if n.endswith('.class'))
    for path, _ in compiled_sources(skip):
        text = open(path, encoding='utf-8', errors='replace').read()
        package = re.search(r'^package\s+([\w.]+)', text, re.M)
        prefix = package.group(1) + '.' if package else ''
        names.update(prefix + n for n in re.findall(r'(?:class|interface|object)\s+(\w+)', text))
    return names


def compiled_sources(skip):
    """(path, path under its source root) of each source and stub file the build compiles."""
    for top in (SRC, STUBS):
        for d, dirs, files in os.walk(top):
            if d == STUBS:
                dirs.remove('robolectric')  # shadows of native code, on the test class path
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), top)
                if rel not in skip and f.endswith(('.kt', '.java')):
                    yield os.path.join(d, f), rel


def make_bindings(skip):
    """Leaves out a binding that names a view class the build can't see (its file is skipped)."""
    gen = os.path.join(T, 'generated-sources', 'bindings', 'unnamed')
    shutil.rmtree(os.path.dirname(gen), ignore_errors=True)
    os.makedirs(gen)
    layouts = {}
    for d in sorted(os.listdir(RES)) if os.path.isdir(RES) else []:
        if d == 'layout' or d.startswith('layout-'):
            for f in sorted(os.listdir(os.path.join(RES, d))):
                if f.endswith('.xml'):
                    layouts.setdefault(f[:-4], os.path.join(RES, d, f))
    known = available_classes(skip)
    bindings = {}
    for name, path in layouts.items():
        cls = camel(name, True) + 'Binding'
        if any(os.path.exists(os.path.join(SRC, 'unnamed', cls + e)) for e in ('.java', '.kt')):
            continue
        root = ET.parse(path).getroot()
        if root.tag == 'layout':  # data binding wrapper: the view is its last child
            root = [c for c in root if c.tag != 'data'][-1]
        merge = root.tag == 'merge'
        root_type = 'android.view.View' if merge else view_class(root.tag)
        fields = []  # (name, type, id, include)
        for v in root.iter():
            vid = v.get(ANDROID + 'id')
            if not vid or not vid.startswith('@+id/') and not vid.startswith('@id/'):
                continue
            vid = vid.split('/', 1)[1]
            if v.tag == 'include':
                inc = v.get('layout').split('/', 1)[1]
                fields.append((camel(vid), 'unnamed.' + camel(inc, True) + 'Binding', vid, True))
            elif v is not root or True:
                fields.append((camel(vid), view_class(v.tag if v.tag != 'view' else v.get('class')), vid,
                               False))
        seen, uniq = set(), []
        for f in fields:
            if f[0] not in seen:
                seen.add(f[0])
                uniq.append(f)
        lines = ['package unnamed;', '', '/** View binding of layout ' + name + ', made by build/prepare.py. */',
                 'public final class ' + cls + ' {',
                 '  public final ' + root_type + ' rootView;']
        lines += ['  public final %s %s;' % (t, n) for n, t, _, _ in uniq]
        params = [root_type + ' rootView'] + ['%s %s' % (t, n) for n, t, _, _ in uniq]
        lines += ['  private %s(%s) {' % (cls, ', '.join(params)), '    this.rootView = rootView;']
        lines += ['    this.%s = %s;' % (n, n) for n, _, _, _ in uniq]
        lines += ['  }', '', '  public ' + root_type + ' getRoot() { return rootView; }', '']
        lay = 'com.norlavio.mojito.R.layout.' + name
        if merge:
            lines += ['  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {' % cls,
                      '    inflater.inflate(%s, parent);' % lay,
                      '    return bind(parent);', '  }', '']
        else:
            lines += ['  public static %s inflate(android.view.LayoutInflater inflater) {' % cls,
                      '    return inflate(inflater, null, false);', '  }', '',
                      '  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {' % cls,
                      '    android.view.View root = inflater.inflate(%s, parent, false);' % lay,
                      '    if (attachToParent) parent.addView(root);',
                      '    return bind(root);', '  }', '']
        lines += ['  public static %s bind(android.view.View rootView) {' % cls]
        args = ['(%s) rootView' % root_type]
        for n, t, vid, inc in uniq:
            # a merge layout's views sit below the parent it is bound to, which may carry one of their ids
            find = ('findChild(rootView, com.norlavio.mojito.R.id.%s)' if merge else 'rootView.findViewById(com.norlavio.mojito.R.id.%s)') % vid
            if inc:
                lines.append('    android.view.View %sView = %s;' % (n, find))
                args.append('%sView == null ? null : %s.bind(%sView)' % (n, t, n))
            else:
                args.append('(%s) %s' % (t, find))
        lines += ['    return new %s(%s);' % (cls, ', '.join(args)), '  }', '']
        if merge:
            lines += ['  private static android.view.View findChild(android.view.View rootView, int id) {',
                      '    if (!(rootView instanceof android.view.ViewGroup)) return null;',
                      '    android.view.ViewGroup group = (android.view.ViewGroup) rootView;',
                      '    for (int i = 0; i < group.getChildCount(); i++) {',
                      '      android.view.View found = group.getChildAt(i).findViewById(id);',
                      '      if (found != null) return found;',
                      '    }',
                      '    return null;', '  }', '']
        lines += ['}', '']
        bindings[cls] = ({root_type} | {t for _, t, _, _ in uniq}, '\n'.join(lines))
    known |= {'unnamed.' + c for c in bindings}
    while True:  # a binding is left out with the views it names, and then so is each that includes it
        missing = [c for c, (types, _) in bindings.items() if not types <= known]
        if not missing:
            break
        for c in missing:
            del bindings[c]
            known.discard('unnamed.' + c)
    for cls, (_, text) in bindings.items():
        with open(os.path.join(gen, cls + '.java'), 'w') as f:
            f.write(text)


def skipped():
    if os.environ.get('ALL') == '1' or not os.path.isfile(os.path.join(ROOT, 'build/skip.txt')):
        return set()
    return {l.strip() for l in open(os.path.join(ROOT, 'build/skip.txt')) if l.strip() and not l.startswith('#')}


def lay_sources(skip):
    out = os.path.join(T, 'src')
    shutil.rmtree(out, ignore_errors=True)
    for path, rel in compiled_sources(skip):
        os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
        os.symlink(path, os.path.join(out, rel))


def robolectric_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.norlavio.mojito\n'
                % (os.path.join(DEPS, 'resources.ap_'), MANIFEST))


def build_native():
    jdk = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    out = os.path.join(T, 'native')
    os.makedirs(out, exist_ok=True)
    for c in glob.glob(os.path.join(STUBS, 'native', '*.c')):
        lib = os.path.join(out, 'lib' + os.path.basename(c)[:-2] + '.so')
        subprocess.run(['gcc', '-shared', '-fPIC', '-O2', '-I', os.path.join(jdk, 'include'),
                        '-I', os.path.join(jdk, 'include', 'linux'), '-o', lib, c], check=True)


if __name__ == '__main__':
    main, test = unpack_aars()
    if sys.argv[1:] != ['--res']:
        merge_jars(main, os.path.join(DEPS, 'aar-classes.jar'))
        merge_jars(test, os.path.join(DEPS, 'test-aar-classes.jar'))
    run_aapt(main)
    skip = skipped()
    make_bindings(skip)
    if sys.argv[1:] != ['--res']:
        # each build compiles afresh: classes left by an earlier build would stand in for skipped
        # files. A full-error build (ALL=1) keeps them: its javac pass reads them.
        if os.environ.get('ALL') != '1':
            shutil.rmtree(os.path.join(T, 'classes'), ignore_errors=True)
        lay_sources(skip)
        robolectric_config()
        build_native()
