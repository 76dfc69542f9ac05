#!/usr/bin/env python3
"""Finds which source files compile together, and can write that into the pom.

javac compiles an excluded file that an included one uses, so the set in the build must be closed:
every file in it compiles, and everything it uses is in it. This starts from every .java file under
src/main/java (and stubs/) and the .kt files named in the pom (plus --kt), compiles, drops what fails,
and repeats until nothing fails.

  python3 scripts/closure.py [--build DIR] [--kt FILE_OR_DIR ...] [--report PREFIX ...]
                             [--write-pom | --pom-out FILE] [--no-gen]

--build DIR   build folder (default target); use your own when others build in the same tree
--kt          more Kotlin files or folders to try (relative to src/main/java)
--report      print, for files under these src/main/java prefixes, which are out and why
--write-pom   rewrite pom.xml's excludes and Kotlin sourceDirs
--pom-out F   write that pom to F instead (mvn -f F -DbuildDir=DIR test)
--no-gen      skip 'mvn generate-sources' (aars, aapt R) when DIR is already prepared
--seed FILE   try only the Java files FILE lists and those under the --report folders (faster)
"""
import argparse, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = 'src/main/java'
os.chdir(ROOT)
ap = argparse.ArgumentParser()
ap.add_argument('--build', default='target')
ap.add_argument('--kt', nargs='*', default=[])
ap.add_argument('--report', nargs='*', default=[])
ap.add_argument('--write-pom', action='store_true')
ap.add_argument('--pom-out')
ap.add_argument('--no-gen', action='store_true')
ap.add_argument('--seed', help='a file listing the Java files to start from (a last build\'s); the --report folders\' files are added')
a = ap.parse_args()
B = os.path.abspath(a.build)
os.makedirs(B, exist_ok=True)
POM = open('pom.xml', encoding='utf-8').read()
why = {}


def mvn(*args, pom='pom.xml'):
    return subprocess.run(['mvn', '-B', '-o', '-f', pom, '-DbuildDir=' + B] + list(args),
                          capture_output=True, text=True)


if not a.no_gen:
    r = mvn('-q', 'generate-sources')
    if r.returncode:
        sys.exit('generate-sources failed:\n' + r.stdout[-4000:] + r.stderr[-2000:])
cpfile = os.path.join(B, 'cp.txt')
if not a.no_gen or not os.path.exists(cpfile):
    mvn('-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile)
CP = open(cpfile).read().strip() + ':' + os.path.join(B, 'classes')


def walk(top, ext):
    out = []
    for r, ds, fs in os.walk(top):
        out += [os.path.join(r, f) for f in fs if f.endswith(ext)]
    return out


def kt_of(entry):
    p = entry if entry.startswith(SRC) else os.path.join(SRC, entry)
    return walk(p, '.kt') if os.path.isdir(p) else [p] if os.path.exists(p) else []


pom_kt = re.findall(r'<sourceDir>\$\{project.basedir\}/(src/main/java/[^<]+)</sourceDir>', POM)
kts = set()
for e in pom_kt + a.kt:
    kts.update(kt_of(e))
javas = set(walk(SRC, '.java'))
extra = walk('stubs', '.java') + walk(os.path.join(B, 'generated-sources/r'), '.java')
KOUT = os.path.join(B, 'kotlin-closure')


def sourcedirs(kfiles):
    return ''.join('                <sourceDir>${project.basedir}/%s</sourceDir>\n' % k for k in sorted(kfiles))


def with_lists(pom, kfiles, excludes):
    pom = re.sub(r'(<!-- The Kotlin files that are in the build. -->\n)(.*?)(\s*</sourceDirs>)',
                 lambda m: m.group(1) + sourcedirs(kfiles).rstrip('\n') + m.group(3), pom, flags=re.S)
    pom = re.sub(r'(<!-- Files still out of the build. -->\n)(.*?)(\s*</excludes>)',
                 lambda m: m.group(1) + excludes.rstrip('\n') + m.group(3), pom, flags=re.S)
    return pom


def compile_kotlin(kfiles):
    """Compiles the Kotlin files alone (Java sources visible), dropping the ones that fail."""
    kfiles = set(kfiles)
    while kfiles:
        tmp = os.path.join(ROOT, '.closure-%d.pom.xml' % os.getpid())
        p = with_lists(POM, kfiles, '            <exclude>**/*.java</exclude>')
        p = p.replace('<output>${project.build.directory}/kotlin-classes</output>', '<output>%s</output>' % KOUT)
        open(tmp, 'w').write(p)
        subprocess.run(['rm', '-rf', KOUT])
        r = mvn('process-sources', pom=tmp)
        os.remove(tmp)
        bad = {}
        for m in re.finditer(r'^\[ERROR\] (?:file://)?(/\S+\.kt):?\s*\(?(\d+)[,:]\s*(\d+)\)?:?\s*(.*)$', r.stdout, re.M):
            f = os.path.relpath(m.group(1), ROOT)
            bad.setdefault(f, '%s: %s' % (m.group(2), m.group(4)))
        bad = {f: w for f, w in bad.items() if f in kfiles}
        if not bad:
            if r.returncode:
                sys.exit('Kotlin compile failed:\n' + r.stdout[-6000:])
            break
        for f, w in bad.items():
            why[f] = w
        kfiles -= set(bad)
    return kfiles


WORDS = {}


def users(F):
    """Files that use the class of file F: they name it and see its package (same package, an import of
    it or of its package, or its full name)."""
    if not WORDS:
        for f in javas | kts | set(extra):
            if not os.path.exists(f):  # moved by another hand mid-run
                continue
            text = open(f, encoding='utf-8', errors='replace').read()
            # class names inside strings and comments are no use of the class
            text = re.sub(r"'(?:\\.|[^'\\\n])'|\"(?:\\.|[^\"\\\n])*\"|//[^\n]*|/\*.*?\*/", ' ', text, flags=re.S)
            pkg = (re.search(r'^\s*package\s+([\w.]+)', text, re.M) or [None, ''])[1]
            WORDS[f] = (set(re.findall(r'\b[A-Z]\w*', text)), pkg, text)
    fw = WORDS.get(F)
    pkg = fw[1] if fw else os.path.dirname(os.path.relpath(F, SRC)).replace('/', '.')
    name = os.path.basename(F).rsplit('.', 1)[0].split('$')[0]
    seen = re.compile(r'\b' + re.escape(pkg) + r'\.(' + re.escape(name) + r'\b|\*)')
    return [f for f, (w, p, text) in WORDS.items() if name in w and (p == pkg or seen.search(text))]


def java_closure(cur, kfiles):
    """Returns the Java files that compile, and the Kotlin files whose classes pull in failing Java."""
    cur = set(cur)
    outdir = os.path.join(B, 'javac-closure')
    os.makedirs(outdir, exist_ok=True)
    argf = os.path.join(B, 'javac-args.txt')
    while True:
        cur = {f for f in cur if os.path.exists(f)}
        extra[:] = [f for f in extra if os.path.exists(f)]
        open(argf, 'w').write('\n'.join(sorted(cur) + extra))
        r = subprocess.run(['javac', '-J-Xmx8g', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000',
                            '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-d', outdir,
                            '-sourcepath', SRC + ':stubs:' + os.path.join(B, 'generated-sources/r'),
                            '-cp', CP + ':' + KOUT, '@' + argf], capture_output=True, text=True)
        errs = {}
        for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stderr, re.M):
            errs.setdefault(os.path.relpath(m.group(1), ROOT) if m.group(1).startswith('/') else m.group(1),
                            '%s: %s' % (m.group(2), m.group(3)))
        bad = {f for f in errs if f in cur}
        kbad = set()
        # An excluded file that javac compiled anyway and that fails: drop the files in the build
        # that use it, directly or through other excluded files.
        seen, todo = set(), ([] if bad else [F for F in errs if F not in cur])
        while todo:
            F = todo.pop()
            if F in seen:
                continue
            seen.add(F)
            for g in users(F):
                if g in cur:
                    bad.add(g)
                    why.setdefault(g, 'uses %s, which fails: %s' % (F, errs.get(F, '(through others)')))
                elif g in kfiles:
                    kbad.add(g)
                    why.setdefault(g, 'uses %s, which fails: %s' % (F, errs.get(F, '(through others)')))
                elif g.endswith('.java') and g not in seen:
                    todo.append(g)
        for f in bad:
            why.setdefault(f, errs.get(f, '?'))
        if kbad and not bad:
            return cur, kbad
        if not bad:
            if r.returncode:
                sys.exit('javac failed:\n' + r.stderr[-6000:])
            return cur, set()
        cur -= bad


def kotlin_users_of_missing(kfiles, good):
    """Kotlin files that use a Java class whose file is out of the build (it would be missing at run time)."""
    out_java = {}
    for j in javas - good:
        pkg, name = os.path.split(os.path.relpath(j, SRC))
        out_java.setdefault(pkg.replace('/', '.'), set()).add(name[:-5])
    drop = set()
    for k in kfiles:
        s = open(k, encoding='utf-8', errors='replace').read()
        pkg = (re.search(r'^package\s+([\w.]+)', s, re.M) or [None, ''])[1]
        words = set(re.findall(r'\b[A-Z]\w*', s))
        hit = [n for n in out_java.get(pkg, ()) if n in words]
        for imp in re.findall(r'^import\s+([\w.]+)', s, re.M):
            p, _, n = imp.rpartition('.')
            if n in out_java.get(p, ()):
                hit.append(imp)
        if hit:
            drop.add(k)
            why[k] = 'uses Java out of the build: ' + ', '.join(sorted(hit)[:5])
    return drop


start = javas
if a.seed:
    pres = [p if p.startswith(SRC) else os.path.join(SRC, p) for p in a.report]
    start = {l.strip() for l in open(a.seed)} & javas | {f for f in javas if any(f.startswith(p) for p in pres)}
good_kt = compile_kotlin(kts) if kts else set()
while True:
    good, drop = java_closure(start, good_kt)
    drop = drop or kotlin_users_of_missing(good_kt, good)
    if not drop:
        break
    good_kt = compile_kotlin(good_kt - drop)

print('java in build: %d of %d; kotlin in build: %d of %d tried' % (len(good), len(javas), len(good_kt), len(kts)))
open(os.path.join(B, 'closure-java.txt'), 'w').write('\n'.join(sorted(good)) + '\n')
open(os.path.join(B, 'closure-kotlin.txt'), 'w').write('\n'.join(sorted(good_kt)) + '\n')
for pre in a.report:
    pre = pre if pre.startswith(SRC) else os.path.join(SRC, pre)
    files = sorted(f for f in javas | kts if f.startswith(pre))
    inn = [f for f in files if f in good or f in good_kt]
    print('\n%s: %d of %d in' % (pre, len(inn), len(files)))
    for f in files:
        if f not in good and f not in good_kt:
            print('  OUT %s  -- %s' % (f[len(SRC) + 1:], why.get(f, 'not tried (Kotlin: pass --kt)')[:300]))


def excludes(good):
    """The shortest exclude patterns for the Java files that are out ('$' written '?')."""
    lines = []

    def rec(d):
        full = os.path.join(SRC, d)
        names = sorted(os.listdir(full))
        files = [n for n in names if n.endswith('.java') and os.path.isfile(os.path.join(full, n))]
        dirs = [n for n in names if os.path.isdir(os.path.join(full, n))]
        sub = {n: rec(os.path.join(d, n)) for n in dirs}
        ing = [f for f in files if os.path.join(full, f) in good]
        # a pattern for the whole folder would also drop the generated R of its package
        has_r = os.path.exists(os.path.join(B, 'generated-sources/r', d, 'R.java'))
        return (not ing and not has_r and all(sub[n][0] for n in dirs)), (files, ing, dirs, sub, has_r)

    def emit(d, info, allout):
        if allout:
            if d:
                lines.append(d + '/**')
            return
        files, ing, dirs, sub, has_r = info
        if files and not ing and not has_r:
            lines.append(os.path.join(d, '*.java'))
        elif files:
            lines.extend(os.path.join(d, f) for f in files if f not in ing)
        for n in dirs:
            emit(os.path.join(d, n), sub[n][1], sub[n][0])

    allout, info = rec('')
    emit('', info, allout)
    return ''.join('            <exclude>%s</exclude>\n' % l.replace('$', '?') for l in lines)


if a.write_pom or a.pom_out:
    out = with_lists(POM, good_kt, excludes(good))
    open(a.pom_out or 'pom.xml', 'w').write(out)
    print('wrote', a.pom_out or 'pom.xml')
