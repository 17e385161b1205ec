#!/usr/bin/env python3
"""Generates placeholder resources (res/) and the manifest's component list from the code; kept out of the build.
Rerun from anywhere: python3 tools/genres.py. Files carrying the genres marker are rewritten (values files keep their
entries and gain new ones); other files are left alone, so drop the marker from a file to own it by hand."""
import colorsys, glob, hashlib, os, re, struct, zipfile, zlib
from collections import defaultdict, Counter

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES, MAN = os.path.join(ROOT, 'src/main/res'), os.path.join(ROOT, 'src/main/AndroidManifest.xml')
MARK = '<!-- genres -->'
PKG = 'com.tech.hailu'
NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'
PINNED = {'tvPinnedCompanyName': '0x7f0a0d2a', 'ivPinnedCompanyProfile': '0x7f0a0571', 'liEditProduct': '0x7f0a071f'}
HARD = {'2131365162': 'tvPinnedCompanyName', '2131363185': 'ivPinnedCompanyProfile', '2131363615': 'liEditProduct'}

# ---------- sources ----------
def blank(t):
    """Comments and string contents become spaces (positions kept)."""
    o, i, n = list(t), 0, len(t)
    while i < n:
        c = t[i]
        if t.startswith('//', i):
            j = t.find('\n', i); j = n if j < 0 else j
            o[i:j] = ' ' * (j - i); i = j
        elif t.startswith('/*', i):
            j = t.find('*/', i + 2); j = n if j < 0 else j + 2
            o[i:j] = [ch if ch == '\n' else ' ' for ch in t[i:j]]; i = j
        elif t.startswith('"""', i):
            j = t.find('"""', i + 3); j = n if j < 0 else j
            o[i + 3:j] = [ch if ch == '\n' else ' ' for ch in t[i + 3:j]]; i = j + 3
        elif c in '"\'':
            j = i + 1
            while j < n and t[j] != c and t[j] != '\n':
                if t.startswith('${', j):
                    d, k = 0, j + 1
                    while k < n and t[k] != '\n':
                        d += {'{': 1, '}': -1}.get(t[k], 0); k += 1
                        if d == 0: break
                    j = k; continue
                k = j + (2 if t[j] == '\\' else 1); o[j:k] = ' ' * (k - j); j = k
            i = j + 1
        else:
            i += 1
    return ''.join(o)

class Src:
    def __init__(s, path):
        s.path, s.text = path, open(path, encoding='utf-8', errors='replace').read()
        s.code = blank(s.text)
        m = re.search(r'^\s*package\s+([\w.]+)', s.code, re.M)
        s.pkg = m.group(1) if m else ''
        s.imports, s.stars = {}, []
        for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+(\w+))?', s.code, re.M):
            if m.group(2): s.stars.append(m.group(1))
            else: s.imports[m.group(3) or m.group(1).split('.')[-1]] = m.group(1)
        s.blocks, st = [], []
        for i, ch in enumerate(s.code):
            if ch == '{': st.append(i)
            elif ch == '}' and st: s.blocks.append((st.pop(), i))
        s.blocks.sort()
        s.classes = []  # (name, open, close, supers)
        for m in re.finditer(r'\b(class|interface|object)\s+(\w+)', s.code):
            if m.group(1) == 'object' and s.code[m.start() - 10:m.start()].strip().endswith('companion'): continue
            b = s.code.find('{', m.end()); hdr = s.code[m.end():b if b >= 0 else len(s.code)]
            if b < 0 or ';' in hdr and m.group(1) != 'class': b = -1
            close = next((c for o, c in s.blocks if o == b), len(s.code)) if b >= 0 else m.end()
            h = re.sub(r'<[^<>]*>', '', re.sub(r'<[^<>]*>', '', hdr))
            sup = []
            jm = re.search(r'\bextends\s+([\w.]+)', h)
            if jm: sup.append(jm.group(1))
            else:
                d, k = 0, 0
                for k, ch in enumerate(h):
                    if ch == '(': d += 1
                    elif ch == ')': d -= 1
                    elif ch == ':' and d == 0: break
                else: k = -1
                if k >= 0:
                    sup = [x.group(1) for x in re.finditer(r'([\w.]+)\s*(\()?', h[k + 1:]) if x.group(2)] + \
                          [x.group(1) for x in re.finditer(r'([\w.]+)', h[k + 1:])]
            abstract = bool(re.search(r'\b(abstract|interface)\b', s.code[max(0, m.start() - 40):m.end()].split('\n')[-1])) or m.group(1) == 'interface'
            s.classes.append((m.group(2), b, close, sup, abstract, m.group(1)))

    def cls_at(s, p):
        return sorted([c for c in s.classes if c[1] <= p <= c[2]], key=lambda c: c[1], reverse=True)

    def block_at(s, p):
        bs = [b for b in s.blocks if b[0] < p < b[1]]
        return max(bs) if bs else (0, len(s.code))

    def decl_scope(s, name, p, decl):
        bs = sorted([b for b in s.blocks if b[0] < p < b[1]], reverse=True)
        if decl: return bs[0] if bs else (0, len(s.code))
        for o, c in bs:
            if re.search(r'\b(?:val|var)\s+' + name + r'\b', s.code[o:p]): return o, c
        cl = s.cls_at(p)
        return (cl[0][1], cl[0][2]) if cl else (0, len(s.code))

    def fun_at(s, p):
        for o, c in sorted([b for b in s.blocks if b[0] < p < b[1]], reverse=True):
            m = re.search(r'\bfun\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)\s*\([^{}]*\)\s*(?::\s*[\w.<>?, ]+)?\s*(?:=\s*)?$', s.code[max(0, o - 500):o])
            if m: return m.group(1)
        return ''

    def stmt(s, p):
        c = s.code; a = c.rfind('\n', 0, p) + 1; e = c.find('\n', p); e = len(c) if e < 0 else e
        for _ in range(8):
            if a == 0: break
            pa = c.rfind('\n', 0, a - 1) + 1; prev = c[pa:a - 1].rstrip(); cur = c[a:e].lstrip()
            if prev.endswith(('=', '(', ',', '.', '->', '+', '&&', '||', ':', '<')) or cur.startswith(('.', '?.', 'as ', 'as?', '!!', ')', ':', '?:')) \
                    or c[a:p].count('(') < c[a:p].count(')'):
                a = pa
            else: break
        for _ in range(8):
            nx = c.find('\n', e + 1); nx = len(c) if nx < 0 else nx
            if e >= len(c): break
            cur = c[a:e].rstrip(); nxt = c[e + 1:nx].lstrip()
            if cur.endswith(('=', '(', ',', '.', '->', '+')) or nxt.startswith(('.', '?.', 'as ', 'as?', '!!', ')')) or c[a:e].count('(') > c[a:e].count(')'):
                e = nx
            else: break
        return a, e

def sources():
    out = []
    for d in ('src/main/java', 'stubs'):
        for dp, dn, fn in os.walk(os.path.join(ROOT, d)):
            for f in sorted(fn):
                if f.endswith(('.kt', '.java')): out.append(Src(os.path.join(dp, f)))
    return out

# ---------- class hierarchy (sources, then jars) ----------
JARS = None
def jars():
    global JARS
    if JARS is None:
        JARS = []
        for p in sorted(glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar')))[-1:] + \
                 sorted(glob.glob(os.path.join(ROOT, 'target*/aars/*/classes.jar'))):
            try: z = zipfile.ZipFile(p); JARS.append((z, set(z.namelist())))
            except Exception: pass
    return JARS

def read_class(data):
    n = struct.unpack('>H', data[8:10])[0]; cp = [None] * n; i, k = 10, 1
    while k < n:
        t = data[i]
        if t == 1: l = struct.unpack('>H', data[i + 1:i + 3])[0]; cp[k] = data[i + 3:i + 3 + l].decode('utf-8', 'replace'); i += 3 + l
        elif t == 7: cp[k] = struct.unpack('>H', data[i + 1:i + 3])[0]; i += 3
        elif t in (8, 16, 19, 20): i += 3
        elif t == 15: i += 4
        elif t in (5, 6): i += 9; k += 1
        else: i += 5
        k += 1
    acc, _, sup = struct.unpack('>HHH', data[i:i + 6])
    return acc, (cp[cp[sup]].replace('/', '.').replace('$', '.') if sup else None)

SRCCLS, INFO = {}, {}
def info(fqn):
    """(abstract_or_interface, super_fqn) or None when unknown."""
    if fqn in INFO: return INFO[fqn]
    r = None
    if fqn in SRCCLS:
        s, c = SRCCLS[fqn]
        r = (c[4], next((x for x in (resolve(t, s) for t in c[3]) if x and x != fqn), None))
    else:
        parts = fqn.split('.')
        for j in range(len(parts), 0, -1):
            name = '/'.join(parts[:j]) + ''.join('$' + x for x in parts[j:]) + '.class'
            for z, names in jars():
                if name in names:
                    acc, sup = read_class(z.read(name)); r = (bool(acc & 0x600), sup); break
            if r: break
    INFO[fqn] = r
    return r

def exists(fqn): return info(fqn) is not None

def resolve(t, s):
    if not t: return None
    t = t.rstrip('?')
    head, _, rest = t.partition('.')
    if head[:1].islower() and '.' in t: return t if exists(t) else None
    cands = []
    if head in s.imports: cands.append(s.imports[head])
    cands += [s.pkg + '.' + head] + [p + '.' + head for p in s.stars] + ['android.widget.' + head, 'android.view.' + head, 'android.webkit.' + head]
    for c in cands:
        f = c + ('.' + rest if rest else '')
        if exists(f): return f
    return None

def ancestors(fqn):
    out = []
    while fqn and fqn not in out and len(out) < 30:
        out.append(fqn); i = info(fqn); fqn = i[1] if i else None
    return out

VIEW = 'android.view.View'
CONCRETE = {'android.view.ViewGroup': 'android.widget.LinearLayout', 'android.widget.CompoundButton': 'android.widget.CheckBox',
            'android.widget.AbsListView': 'android.widget.ListView', 'android.widget.AdapterView': 'android.widget.ListView',
            'android.widget.AbsSpinner': 'android.widget.Spinner', 'android.widget.AbsSeekBar': 'android.widget.SeekBar',
            'android.widget.ViewAnimator': 'android.widget.ViewFlipper', 'android.widget.Checkable': 'android.widget.CheckBox'}
def concrete(fqn):
    if fqn in CONCRETE: return CONCRETE[fqn]
    if not fqn or VIEW not in ancestors(fqn): return VIEW
    for a in ancestors(fqn):
        if a in CONCRETE: return CONCRETE[a]
        if not info(a)[0]: return a
    return VIEW

def pick(types):
    c = Counter(types)
    for t in sorted(c, key=lambda t: (-len(ancestors(t)), -c[t])):
        if all(o in ancestors(t) for o in c): return t
    return max(c, key=lambda t: (c[t] if t != VIEW else 0, len(ancestors(t))))

# ---------- scanning ----------
IDREF = r'(?:(?:com\.tech\.hailu\.)?R\.id|R\.ViewIds|(?<![\w.])ViewIds)\.(\w+)\b'
RREF = re.compile(r'(?:(?<=com\.tech\.hailu\.)|(?<![\w.]))R\.(\w+)\.(\w+)\b|(?<![\w.])ViewIds\.(\w+)\b|findViewById\s*(?:<[^>]*>)?\s*\(\s*(\d{10})\s*\)')

class Scan:
    def __init__(s, srcs):
        s.refs = defaultdict(set)            # type -> names
        s.layout = defaultdict(lambda: defaultdict(list))  # layout -> id -> [types]
        s.textroot, s.roottype, s.rows, s.menus = set(), {}, set(), defaultdict(set)
        s.clslay, s.pending = defaultdict(set), []
        s.fui, s.ui = {}, defaultdict(lambda: defaultdict(set))  # kind -> layout -> ids
        s.titled = {c[0] for src in srcs for c in src.classes if 'getPageTitle' in src.code[c[1]:c[2]]}
        s.filelay = {}
        for src in srcs: s.file(src)
        # a picture a file sets through a holder or field declared elsewhere belongs to the layouts it inflates
        for path, ls in s.filelay.items():
            for L in ls: s.ui['loaded'][L] |= s.fui[path]['loaded'] & set(s.layout[L])
        for src, idn, t in s.pending:
            own = {c[0] for c in src.classes}
            names = {w for w in re.findall(r'\b[A-Z]\w+', src.code) if w in s.clslay and w not in own}
            names |= {n.split('.')[-1] for n, (o, c) in SRCCLS.items() if any(x.split('.')[-1] in own for x in c[3])}
            for L in set().union(*[s.clslay[n] for n in names]): s.layout[L][idn].append(t); s.mark(L, idn, src)

    def uifile(s, src):
        """The ids a file clicks, shows, fills with views, and the pagers it names (getPageTitle) but joins
        to no tab strip. A name is a variable bound by findViewById, else the id itself (synthetic names, holders)."""
        c = src.code; bound = defaultdict(set); ref = r'(?:\(\s*(?:' + IDREF + r')\s*\)|(?<!\w)(\w+))'
        for m in re.finditer(r'`?(\w+)`?\s*(?::\s*[\w.<>?]+\s*)?(?:=|by\s+lazy\s*\{)\s*(?:\([\w.]+\)\s*)?(?:[\w.!?()]*\.)?findViewById\s*(?:<[^>]*>)?\s*\(\s*' + IDREF + r'\s*\)', c):
            bound[m.group(1)].add(m.group(2))
        ids = lambda m: {m.group(1)} if m.group(1) else bound.get(m.group(2)) or {m.group(2)}
        dot = r'\s*(?:!!|\?)?\s*\.\s*'
        k = {'clicked': set(), 'shown': set(), 'hidden': set(), 'filled': set(), 'listed': set(), 'tabbed': set(), 'loaded': set(), 'joins': set()}
        for m in re.finditer(ref + dot + r'setOnClickListener\b', c): k['clicked'] |= ids(m)
        for m in re.finditer(ref + dot + r'(?:show\s*\(\s*\)|visibility\s*=[^\n;]*\bVISIBLE\b|setVisibility\s*\([^\n;]*\bVISIBLE\b|isVisible\s*=\s*(?!false\b))', c): k['shown'] |= ids(m)
        for m in re.finditer(r'(?<![\w.])show\s*\(\s*(\w+)\s*\)', c): k['shown'] |= bound.get(m.group(1)) or {m.group(1)}
        for m in re.finditer(ref + dot + r'(?:hide\s*\(\s*\)|invisible\s*\(\s*\)|visibility\s*=[^\n;]*\b(?:GONE|INVISIBLE)\b|setVisibility\s*\([^\n;]*\b(?:GONE|INVISIBLE)\b|isVisible\s*=\s*false\b)', c): k['hidden'] |= ids(m)
        for m in re.finditer(ref + dot + r'(?:addView|removeAllViews)\s*\(', c): k['filled'] |= ids(m)
        # images the code sets or loads (setImage*, into(), glideImage/loadImage(ctx, url, view, ...)) show their own picture
        for m in re.finditer(ref + dot + r'setImage\w*\s*\(', c): k['loaded'] |= ids(m)
        for m in re.finditer(r'\binto\s*\(\s*(?:[\w!?]*\.)*' + ref + r'\s*(?:!!)?\s*\)', c): k['loaded'] |= ids(m)
        for m in re.finditer(r'\b(?:glideImage|loadImage\w*)\s*\([^,;\n]*,[^,;\n]*,\s*(?:[\w!?]*\.)*' + ref, c): k['loaded'] |= ids(m)
        for m in re.finditer(r'\b(?:when|switch)\s*\(\s*[\w.?!()]*\b(?:id|getId\(\))\s*\)\s*\{', c):
            e = next((cl for o, cl in src.blocks if o == m.end() - 1), m.end())
            k['clicked'] |= set(re.findall(r'(?:case\s+)?' + IDREF + r'\s*(?=,|->|:)', c[m.end():e]))
        joined = set()
        # a strip the code joins to a pager stands directly above it
        for m in re.finditer(r'(?:' + ref + dot + r')?setupWithViewPager\s*\(\s*(?:[^()]*\(\s*' + IDREF + r'\s*\)|(\w+))', c):
            pagers = {m.group(3)} if m.group(3) else bound.get(m.group(4)) or {m.group(4)}
            joined |= pagers
            if m.group(1) or m.group(2): k['joins'] |= {(a, b) for a in ids(m) for b in pagers}
        for m in re.finditer(ref + dot + r'(?:adapter\s*=|setAdapter\s*\()\s*(\w+)', c):
            k['listed'] |= ids(m); a = m.group(3); d = re.search(r'\b' + a + r'\s*(?::[^=\n]*)?=\s*([A-Z]\w*)\s*\(', c) if a[:1].islower() else None
            if (d.group(1) if d else a) in s.titled: k['tabbed'] |= ids(m)
        k['tabbed'] -= joined
        s.fui[src.path] = k
        syn = [x.split('.')[4] for x in src.stars + list(src.imports.values()) if x.startswith('kotlinx.android.synthetic.main.')]
        for L in syn:
            for kind, v in k.items(): s.ui[kind][L] |= v

    def mark(s, L, idn, src):
        for kind, v in s.fui.get(src.path, {}).items():
            s.ui[kind][L] |= {x for x in v if idn == x or kind == 'joins' and idn == x[0]}

    def idtype(s, src, q, name, a, e):
        c = src.code; st = c[a:e]; r = r'(?:(?:com\.tech\.hailu\.)?R\.id|R\.ViewIds|ViewIds)\.' + name + r'\b' if not name.isdigit() else name
        found = []
        fv = r'(?:[\w.!?()]*\.)?findViewById\s*(?:<[^>]*>)?\s*\(\s*' + r + r'\s*\)\s*(?:!!)?'
        for pat in (r'findViewById\s*<\s*([\w.]+)\s*\??\s*>\s*\(\s*' + r, r + r'\s*\)\s*(?:!!)?\s*as\??\s+([\w.]+)',
                    r'\(\s*([A-Z][\w.]*)\s*\)\s*' + fv,
                    r'^\s*(?:(?:private|public|internal|protected|override|lateinit|final|open|inline)\s+)*(?:val|var)\s+(?:[\w.<>*]+\.)?\w+\s*:\s*([\w.]+)\??\s*(?:get\(\)\s*)?=\s*' + fv + r'\s*;?\s*$',
                    r'^\s*(?:final\s+)?([A-Z][\w.]*)\s+\w+\s*=\s*(?:\([\w.]+\)\s*)?' + fv + r'\s*;?\s*$'):
            m = re.search(pat, st, re.S)
            if m: found.append(resolve(m.group(1), src) or 'unknown')
        if found: return pick([f for f in found if f != 'unknown'] or found)
        m = re.search(r'^\s*(?:this\.)?`?(\w+)`?\s*=\s*' + fv + r'\s*;?\s*$', st, re.S)
        if m:
            d = re.search(r'\b(?:val|var)\s+`?' + m.group(1) + r'`?\s*:\s*([\w.]+)', c) or re.search(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+' + m.group(1) + r'\s*[;=,]', c)
            if d: return resolve(d.group(1), src) or 'unknown'
        if re.search(r'\b(?:replace|add)\s*\(\s*' + r + r'\s*,', st): return 'android.widget.FrameLayout'
        if re.search(r'\b(?:SimpleAdapter|ArrayAdapter)\b', st): return 'android.widget.TextView'
        return None

    def file(s, src):
        c = src.code; lay_at, binds, clsl, filel = [], [], defaultdict(set), []
        s.uifile(src)
        own = {x[0] for x in src.classes}
        syn = re.match(r'kotlinx\.android\.synthetic\.main\.(\w+)', src.pkg)
        for m in RREF.finditer(c):
            if m.group(4): s.refs['id'].add(HARD.get(m.group(4), 'x' + m.group(4)))
            elif m.group(3): s.refs['id'].add(m.group(3))
            else: s.refs['id' if m.group(1) == 'ViewIds' else m.group(1)].add(m.group(2))
        for m in re.finditer(r'(?<![\w.])R\.layout\.(\w+)', c):
            L = m.group(1); p = m.start(); a, e = src.stmt(p); st = c[a:e]; filel.append(L); lay_at.append((L, a, e))
            pre = c[a:p]
            if re.search(r'(?:ArrayAdapter|setDropDownViewResource|SimpleAdapter)', st) and not re.search(IDREF, st): s.textroot.add(L)
            rc = re.search(r'inflate\s*\(\s*R\.layout\.' + L + r'\b[^()]*(?:\([^()]*\)[^()]*)*\)\s*(?:!!)?\s*as\??\s+([\w.]+)', st)
            if rc: s.roottype[L] = resolve(rc.group(1), src)
            cm = src.cls_at(p); cname = cm[0][0] if cm else ''
            if any(x[3] and re.search(r'Adapter|ViewHolder', x[3][0]) for x in cm): s.rows.add(L)
            sc = re.search(r'(?:(\w+)\s*(?:!!|\?)?\s*\.\s*)?setContentView\s*\(\s*$', pre)
            if sc:
                if not sc.group(1) or sc.group(1) == 'this': clsl[cname].add(L)
                else: binds.append((sc.group(1), L, 0, len(c), p))
                continue
            fn = src.fun_at(p)
            if not re.search(r'inflate', st):
                if fn == 'onCreate' and L not in s.textroot: clsl[cname].add(L)
                continue
            dm = re.match(r'\s*(?:(?:private|public|internal|final|lateinit)\s+)*(val|var|final\s+View|View|ViewGroup)?\s*(\w+)\s*(?::\s*[\w.?]+)?\s*=', st)
            if dm and dm.group(2) not in ('val', 'var', 'return'):
                binds.append((dm.group(2), L) + src.decl_scope(dm.group(2), a, bool(dm.group(1))) + (p,))
            if fn in ('onCreateView', 'onCreateViewHolder', 'getView', 'instantiateItem', 'onCreateDialog') or re.match(r'\s*return\b', st): clsl[cname].add(L)
            win = c[a:min(src.block_at(p)[1], p + 1500)]
            names = {x[0] for x in src.classes if x[0] != cname and re.search(r'Holder|VH', x[0] + ' '.join(x[3]))}
            hm = [x for x in re.finditer(r'\b(\w+)\s*\(', win) if x.group(1) in names]
            if hm: clsl[hm[0].group(1)].add(L)
        # aliases: X = ...setView(Y) / setContentView(Y) / Y.create()
        for m in re.finditer(r'(?:(\w+)\s*(?:!!|\?)?\.\s*)?(?:setContentView|setView)\s*\(\s*(\w+)\s*\)', c):
            b = [x for x in binds if x[0] == m.group(2) and x[2] <= m.start() <= x[3]]
            a, e = src.stmt(m.start()); dm = re.match(r'\s*(?:val|var)?\s*(\w+)\s*(?::\s*[\w.?]+)?\s*=', c[a:e])
            if m.group(1) in (None, 'this') and 'setContentView' in m.group(0):
                cm = src.cls_at(m.start()); clsl[cm[0][0] if cm else ''] |= {x[1] for x in b}
            for tgt in {m.group(1), dm.group(1) if dm else None} - {None, 'this'}:
                for x in b: binds.append((tgt, x[1], x[2], x[3], m.start()))
        for m in re.finditer(r'(?:val|var)\s+(\w+)\s*(?::\s*[\w.?]+)?\s*=\s*(\w+)\s*\.\s*(?:create|show)\s*\(\s*\)', c):
            for x in [x for x in binds if x[0] == m.group(2) and x[2] <= m.start() <= x[3]]:
                binds.append((m.group(1), x[1], x[2], x[3], m.start()))
        for k, v in clsl.items(): s.clslay[k] |= v
        s.filelay[src.path] = set(filel)
        menul = [m.group(1) for m in re.finditer(r'(?<![\w.])R\.menu\.(\w+)', c)]
        menuids = set()
        for m in re.finditer(r'when\s*\(\s*[\w.]*itemId\s*\)\s*\{', c):
            e = next((cl for o, cl in src.blocks if o == m.end() - 1), m.end())
            menuids |= set(re.findall(IDREF, c[m.end():e]))
        for M in menul: s.menus[M] |= menuids
        for m in re.finditer(IDREF + r'|findViewById\s*(?:<[^>]*>)?\s*\(\s*(\d{10})\s*\)', c):
            name = m.group(1) or m.group(2); q = m.start(); a, e = src.stmt(q)
            idn = HARD.get(name, name)
            if idn in menuids and menul: continue
            t = s.idtype(src, q, name, a, e)
            look = re.search(r'(?:(\w+)\s*(?:\(\))?\s*(?:!!|\?)?\s*\.\s*)?findViewById\s*(?:<[^>]*>)?\s*\(\s*$', c[a:q if m.group(1) else m.start(2)])
            recv = (look.group(1) or '') if look else None
            if recv in own: recv = ''
            if syn: targets = {syn.group(1)}
            else:
                targets = {L for L, la, le in lay_at if la <= q <= le}
                if not targets and recv:
                    b = [x for x in binds if x[0] == recv and x[2] <= q <= x[3] and src.cls_at(x[4])[:1] == src.cls_at(q)[:1]]
                    if b: targets = {max(b, key=lambda x: (x[4] < q, x[4] if x[4] < q else -x[4]))[1]}
                if not targets:
                    for cl in src.cls_at(q):
                        if clsl.get(cl[0]): targets = set(clsl[cl[0]]); break
                    if recv and recv not in ('this', 'view', 'itemView', 'rootView', 'mView', 'v', 'root', 'requireView', 'activity', 'requireActivity') or not targets:
                        targets |= set(filel)
            for L in targets: s.layout[L][idn].append(t); s.mark(L, idn, src)
            if not targets and look: s.pending.append((src, idn, t))

# ---------- writers ----------
def words(name):
    w = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name).replace('_', ' ').split()
    fix = dict(x.split(':') for x in ('internert:internet,msg:message,pls:please,plz:please,des:description,req:request,pkg:package,'
               'img:image,frwd:forward,recieved:received,currecny:currency,frieght:freight,logisitc:logistic,gruop:group,exsist:exist,'
               'retrive:retrieve,shiping:shipping,spcify:specify,paking:packing,dont:do not,opt:OTP,rgx:rules,nonetworkfound:no network found,qut:quotation,sponsered:sponsored').split(','))
    w = [fix.get(x.lower(), x.lower()) for x in w]
    t = ' '.join(w) or name
    return t[:1].upper() + t[1:]

def esc(t): return t.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"').replace('@', '\\@').replace('?', '\\?')

def hcol(name, light=False):
    h = int(hashlib.md5(name.encode()).hexdigest()[:8], 16)
    r, g, b = colorsys.hsv_to_rgb((h % 360) / 360.0, 0.25 if light else 0.65, 0.95 if light else 0.6)
    return int(r * 255), int(g * 255), int(b * 255)

KEYCOL = [('transparent', '#80000000'), ('white', '#FFFFFF'), ('black', '#000000'), ('red', '#D32F2F'), ('green', '#388E3C'),
          ('blue', '#1976D2'), ('yellow', '#FBC02D'), ('amber', '#FF8F00'), ('orange', '#F57C00'), ('grey_50', '#FAFAFA'),
          ('light_gr', '#EEEEEE'), ('background', '#F5F5F5'), ('gray', '#9E9E9E'), ('grey', '#9E9E9E'), ('greey', '#9E9E9E'),
          ('primarydark', '#0D47A1'), ('primary', '#1565C0'), ('accent', '#FF6F00'), ('heading', '#212121'), ('text', '#424242')]
def colour(name, light=False):
    n = name.lower()
    for k, v in KEYCOL:
        if k in n: return v
    return '#%02X%02X%02X' % hcol(name, light)

def png(path, rgb, size=24):
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

def wav(path):
    n = 1600
    with open(path, 'wb') as f:
        f.write(b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8) + b'data' + struct.pack('<I', n) + b'\x80' * n)

def owned(path):
    """True when the file may be (re)written: absent or carrying the marker."""
    if not os.path.exists(path): return True
    with open(path, encoding='utf-8', errors='replace') as f: return MARK in f.read()

def write(path, text):
    if not owned(path): return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f: f.write(text)

def defined():
    """Resource names defined by files that lack the marker (hand-owned), per type."""
    d = defaultdict(set)
    for f in glob.glob(os.path.join(RES, '*/*')):
        typ = os.path.basename(os.path.dirname(f)).split('-')[0]
        if typ == 'values':
            if owned(f): continue
            for m in re.finditer(r'<(string|color|dimen|style|array|string-array|integer-array|plurals|bool|integer|item)\b[^>]*?name="([\w.]+)"(?:[^>]*type="(\w+)")?', open(f, encoding='utf-8').read()):
                d[m.group(3) or {'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))].add(m.group(2))
        elif not (f.endswith('.xml') and owned(f)):
            d[typ].add(os.path.basename(f).split('.')[0])
    return d

def values_file(fname, entries, drop=()):
    """entries: name -> xml line. Keeps entries already in the generated file."""
    path = os.path.join(RES, 'values', fname)
    if not owned(path): return
    old = {}
    if os.path.exists(path):
        for line in open(path, encoding='utf-8').read().splitlines():
            m = re.search(r'name="([\w.]+)"', line)
            if m and line.strip().startswith('<') and not line.strip().startswith('<resources'): old[m.group(1)] = line
    old = {k: v for k, v in old.items() if k not in drop}
    old.update({k: v for k, v in entries.items() if k not in old})
    if old: write(path, '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n<resources>\n' + '\n'.join(old[k] for k in sorted(old)) + '\n</resources>\n')

SHORT = ('android.widget.', 'android.view.', 'android.webkit.')
def tag(fqn):
    for p in SHORT:
        if fqn.startswith(p) and '.' not in fqn[len(p):]: return fqn[len(p):]
    return fqn

CHILDREN = {'com.ms.square.android.expandabletextview.ExpandableTextView':
            '<TextView android:id="@+id/expandable_text" android:layout_width="match_parent" android:layout_height="wrap_content"/>'
            '<ImageButton android:id="@+id/expand_collapse" android:layout_width="wrap_content" android:layout_height="wrap_content"/>'}
TALL = ('ViewPager', 'ViewPager2', 'MapView', 'TextureMapView')
def view_xml(idn, t):
    w = re.sub(r'^(btn|bt|cb|rb|sw|s|tv|b|ib)(?=[A-Z_])_?', '', idn) or idn
    extra = ' android:text="' + esc(words(w)) + '"' if 'android.widget.Button' in ancestors(t) else ''
    # a bare View fills what is left of a scrolling screen at wrap_content; an empty LinearLayout takes no room
    head = '  <%s android:id="@+id/%s" style="@style/%s"%s' % ('LinearLayout' if t == VIEW else tag(t), idn, 'GenTall' if t.split('.')[-1] in TALL else 'GenTabs' if t.endswith('.TabLayout') else 'GenView', extra)
    return head + ('>%s</%s>' % (CHILDREN[t], tag(t)) if t in CHILDREN else '/>')

# a clicked view shows a word, a view the code shows starts gone, a pager whose adapter names
# its pages but that nothing joins to a tab strip holds one
PLAIN = ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'CardView', 'MaterialCardView', 'ConstraintLayout', 'TableRow', 'TableLayout', 'GridLayout')
def ui_word(idn):
    w = re.sub(r'^(?:cv|(?:li|ll|lin|lay|layout|rl|rel|card|fl|frame|cl|con|btn|bt|tv|txt|ib|iv|img|image|et)(?=[A-Z_0-9]))_?', '', idn) or idn
    return words(re.sub(r'(?<=[a-z])_?(?:[Ll]ayout|[Ll]inear|[Cc]licked|[Cc]lick|[Bb]tn|[Bb]utton)$', '', w) or w)

def ui_views(L, items, scan):
    ui = {k: v.get(L, set()) for k, v in scan.ui.items()}
    isa = lambda t, c: c in ancestors(t)
    text = lambda t: isa(t, 'android.widget.TextView') and not isa(t, 'android.widget.Button') and not isa(t, 'android.widget.EditText')
    box = lambda i, t: i in ui['clicked'] and i not in ui['filled'] and (t == VIEW or t.split('.')[-1] in PLAIN)
    nest = {}
    for i, t in items:
        if box(i, t):
            j = next((j for j, u in items if j != i and text(u) and j not in nest.values() and ui_word(j).lower() == ui_word(i).lower()), None)
            if j: nest[i] = j
    # a list row's clicking container with a generic name (liContainer, cvItemClick) holds the row's other plain views,
    # so the row reads as what the adapter binds and is the click target
    wrap = next((i for i, t in items if L in scan.rows and box(i, t) and i not in nest and i not in ui['shown'] | ui['hidden'] and
                 re.search(r'(?i)container|item|click|main|root|row|parent|layout', i)), None)
    inner = [j for j, u in items if wrap and j != wrap and not box(j, u) and j not in nest and j not in nest.values()
             and j not in ui['clicked'] and u.split('.')[-1] not in PLAIN + ('RecyclerView', 'ViewPager')]
    # Retry belongs to the offline panel, which the code shows only when offline
    panel = {'li_noInternet': 'btn_retry'} if {'li_noInternet', 'btn_retry'} <= {i for i, t in items} else {}
    for tab, pager in ui['joins']:
        ks = [i for i, t in items]
        if tab in ks and pager in ks and ks.index(tab) != ks.index(pager) - 1:
            it = items.pop(ks.index(tab)); items.insert([i for i, t in items].index(pager), it)
    def one(i, t):
        x, a, child, word = view_xml(i, t), '', '', ''
        if i in panel: child = one(panel[i], dict(items)[panel[i]]).strip()
        # a list row's view that the adapter both shows and hides stays visible: the adapter sets it on each bind, and
        # the branches that only fill its text (MyChatListAdapter's company line) rely on it showing
        # a list the code fills with an adapter also stays visible: it shows what it holds (ShiftAdminRightsActivity only
        # shows its list again after a search)
        if i in panel or i in ui['shown'] and not (L in scan.rows and i in ui['hidden']) and i not in ui['listed']: a += ' android:visibility="gone"'
        if box(i, t):
            child = one(nest[i], dict(items)[nest[i]]).strip() if i in nest else \
                '<LinearLayout style="@style/GenList">%s</LinearLayout>' % ''.join(one(j, u).strip() for j, u in items if j in inner) if i == wrap and inner else \
                '<TextView style="@style/GenView" android:padding="12dp" android:text="%s"/>' % esc(ui_word(i))
        elif i in ui['clicked'] and isa(t, 'android.widget.ImageView') and 'FloatingActionButton' not in t:
            a += ' android:layout_width="48dp" android:layout_height="48dp" android:background="#%02X%02X%02X" android:contentDescription="%s"' % (hcol(i) + (esc(ui_word(i)),))
            # its word stands beside it, unless the code sets its picture or shows and hides it (a word
            # beside it can't follow it)
            if i not in ui['loaded'] | ui['shown'] | ui['hidden']: word = ui_word(i)
        elif (i in ui['clicked'] or i in nest.values()) and text(t) and 'android:text=' not in x: a += ' android:text="%s"' % esc(ui_word(i)) + (' android:padding="12dp"' if i in nest.values() else '')
        elif i in ui['clicked'] and isa(t, 'android.widget.EditText'): a += ' android:hint="%s"' % esc(ui_word(i))
        if i in ui['tabbed']: child = '<com.google.android.material.tabs.TabLayout style="@style/GenTabs" android:layout_gravity="top"/>'
        m = re.match(r'(\s*<([\w.]+)\b[^>]*?)(/?>)', x)
        if not m: return x
        if m.group(3) == '/>' and child: return m.group(1) + a + '>' + child + '</%s>' % m.group(2) + x[m.end():]
        x = m.group(1) + a + m.group(3) + x[m.end():]
        return '  <LinearLayout style="@style/GenRow">%s<TextView style="@style/GenWord" android:text="%s"/></LinearLayout>' % (x.strip(), esc(word)) if word else x
    return [one(i, t) for i, t in items if i not in nest.values() and i not in inner and i not in panel.values()]

GUESS = [('et', 'EditText'), ('tv', 'TextView'), ('txt', 'TextView'), ('iv', 'ImageView'), ('img', 'ImageView'), ('rv', 'RecyclerView'),
         ('cb', 'CheckBox'), ('sp', 'Spinner'), ('btn', 'Button')]
def guess(i):
    for k, v in GUESS:
        if i.startswith(k) and (i[len(k):len(k) + 1].isupper() or i[len(k):len(k) + 1] == '_'):
            return 'androidx.recyclerview.widget.RecyclerView' if v == 'RecyclerView' else 'android.widget.' + v
    return VIEW

def layout_xml(L, ids, scan):
    items = [(i, concrete(pick([t for t in ts if t and t != 'unknown']) if any(t and t != 'unknown' for t in ts) else guess(i))) for i, ts in ids.items()]
    head = '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n'
    rt = scan.roottype.get(L)
    if L in scan.textroot or rt and VIEW in ancestors(rt) and 'android.view.ViewGroup' not in ancestors(rt):
        t = concrete(rt) if rt else 'android.widget.TextView'
        m = [i for i, it in items if it == t] or [i for i, it in items]
        return head + '<%s %s%s android:layout_width="match_parent" android:layout_height="wrap_content" android:padding="8dp"/>\n' % (
            tag(t), NS, ' android:id="@+id/%s"' % m[0] if m else '')
    group = tag(concrete(rt) if rt else 'android.widget.LinearLayout')
    body = '<%s %s style="@style/GenList">\n%s\n</%s>\n' % (group, NS, '\n'.join(ui_views(L, items, scan)), group)
    if L in scan.rows or rt: return head + body
    return head + '<ScrollView %s style="@style/GenScreen">\n%s</ScrollView>\n' % (NS, body.replace(' ' + NS, ''))

# a map fragment where the code casts to one, an end-icon field that holds its EditText,
# spinner entries that the code compares against or sends
MAPFRAG = 'com.google.android.gms.maps.SupportMapFragment'
ENTRIES = {  # (layout, spinner id): (array, entries); position 0 is a prompt where the code rejects or skips it
    ('activity_add_transaction_contract_acticity', 'spPaymentMode'): ('payment_modes', ['Full', 'Partial']),
    ('activity_add_transaction_contract_acticity', 'spPaymentType'): ('payment_types', ['Bank Transfer', 'Cheque', 'Cash']),
    ('activity_edit_inspection', 'spPaymentStatus'): ('inspection_statuses', ['Select payment status', 'Paid', 'Unpaid']),
    ('activity_edit_inspection', 'spInspectionType'): ('inspection_types', ['Select inspection type', 'Goods Inspection', 'Verification', 'Certification', 'Audit']),
    ('activity_add_productinfo', 'tv_spinner_pkg'): ('package_types', ['Box', 'Bag', 'Carton', 'Pallet']),  # hand-owned layout
    ('layout_addon_setting', 'spAddOn'): ('add_on_types', ['Quotation', 'Contract', 'Listing', 'Auto Verification', 'Manual Verification', 'Network Storage', 'H-Request']),
    ('activity_product_filters', 'spMeansOfTransport'): ('means_of_transport', ['Means of transport', 'Road', 'Rail', 'Air', 'Sea']),
    ('activity_quotationfilter', 'spOne'): ('quotation_categories', ['Category', 'International', 'Domestic']),
    ('activity_edit_shipping_information', 'spinnerCourier'): ('couriers', ['DHL', 'TCS', 'FedEx', 'Leopards', 'International Express']),
    ('activity_edit_shipping_information', 'spinnerRoadTruckType'): ('truck_types', ['Semi Trailer Truck', 'Straight Truck', 'Jumbo Trailer Truck', 'Tail Lift Truck', 'Truck Trailer', 'Flatbed Truck', 'Lowboy Truck', 'Refrigerated Trailers', 'Other']),
    ('activity_edit_shipping_information', 'spinnerSeaContainerType'): ('container_types', ['Refrigerated ISO', 'Dry Storage Container', 'Tunnel Container', 'Double Door', 'Insulated', 'Flat Rack Container', 'Open Top', 'Open Side Storage', 'Tanks', 'Roll Container']),
    ('activity_edit_shipping_information', 'spinnerSeaContainerSize'): ('container_sizes', ['20ft', '40ft', '40ft High Cube']),
    ('activity_edit_shipping_information', 'spinnerRailContainerType'): ('container_types', None),
    ('activity_edit_shipping_information', 'spinnerRailContainerSize'): ('container_sizes', None)}
ENDICON = {}
def set_views(L, ids, xml):
    if not ENDICON:
        for s in {id(v[0]): v[0] for v in SRCCLS.values()}.values():
            for m in re.finditer(r'(\w+)\s*(?:!!|\?)?\s*\.\s*setEndIconOnClickListener\s*\{', s.code):
                ENDICON.setdefault(m.group(1), []).extend(re.findall(r'\w+', s.code[m.end():next((c for o, c in s.blocks if o == m.end() - 1), m.end())]))
    line = lambda i: re.compile(r'^  <[\w.]+ android:id="@\+id/%s"[^\n]*\n?' % i, re.M)
    for i, ts in ids.items():
        if MAPFRAG in ts: xml = line(i).sub('  <fragment android:id="@+id/%s" android:name="%s" style="@style/GenTall"/>\n' % (i, MAPFRAG), xml)
        if (L, i) in ENTRIES: xml = xml.replace('android:id="@+id/%s"' % i, 'android:id="@+id/%s" android:entries="@array/%s"' % (i, ENTRIES[L, i][0]))
        et = next((w for w in ENDICON.get(i, []) if w != i and w in ids and 'EditText' in ' '.join(filter(None, ids[w])) + guess(w)), None)
        if et and line(et).search(xml):
            e = line(et).search(xml).group(0).strip(); xml = line(et).sub('', xml)
            xml = re.sub(r'(^  <([\w.]+) android:id="@\+id/%s"[^\n]*?)/>' % i, lambda m: m.group(1) + ' xmlns:app="http://schemas.android.com/apk/res-auto" '
                         'app:endIconMode="custom" app:endIconDrawable="@drawable/end_icon">' + e + '</' + m.group(2) + '>', xml, flags=re.M)
    return xml

def main():
    if len(jars()) < 2: raise SystemExit('genres: needs android-all in ~/.m2 and target*/aars/*/classes.jar: run a build (mvn -q compile) first')
    srcs = sources()
    for s in srcs:
        for c in s.classes: SRCCLS.setdefault(s.pkg + '.' + c[0], (s, c))
    scan = Scan(srcs); refs = scan.refs; have = defined()
    for t in ('layout', 'drawable', 'mipmap', 'anim', 'menu', 'raw', 'xml', 'font'):
        bad = {n for n in refs[t] if not re.match(r'^[a-z0-9_]+$', n)}
        if bad: print('genres: file names aapt refuses, left out:', t, sorted(bad)); refs[t] -= bad
    for L in refs['layout']: scan.layout[L]
    for L, ids in scan.layout.items():
        if L in refs['layout'] and L not in have['layout']: write(os.path.join(RES, 'layout', L + '.xml'), set_views(L, ids, layout_xml(L, ids, scan)))
    inlay = {i for L in scan.layout for i in scan.layout[L]} | {i for M in scan.menus for i in scan.menus[M]}
    values_file('gen_ids.xml', {i: '    <item type="id" name="%s"/>' % i for i in refs['id'] - inlay - have['id'] - set(PINNED)}, have['id'] | inlay)
    pub = os.path.join(RES, 'values', 'public.xml')
    write(pub, '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n<resources>\n' + ''.join('    <item type="id" name="%s"/>\n    <public type="id" name="%s" id="%s"/>\n' % (k, k, v) for k, v in sorted(PINNED.items())) + '</resources>\n')
    fix = {'weight_type': ['Kg', 'Ton', 'Pound']}
    values_file('gen_strings.xml', {n: '    <string name="%s">%s</string>' % (n, esc(words(n)) + (' %s' if n == 'video_saved_at' else '')) for n in refs['string'] - have['string']}, have['string'])
    values_file('gen_colors.xml', {n: '    <color name="%s">%s</color>' % (n, colour(n)) for n in refs['color'] - have['color']}, have['color'])
    values_file('gen_dimens.xml', {n: '    <dimen name="%s">8dp</dimen>' % n for n in refs['dimen'] - have['dimen']}, have['dimen'])
    values_file('gen_arrays.xml', {n: '    <string-array name="%s">%s</string-array>' % (n, ''.join('<item>%s</item>' % esc(x) for x in fix.get(n, [words(n) + ' ' + str(k) for k in (1, 2, 3)]))) for n in refs['array'] - have['array']}, have['array'])
    values_file('gen_arrays.xml', {n: '    <string-array name="%s">%s</string-array>' % (n, ''.join('<item>%s</item>' % esc(x) for x in v)) for n, v in ENTRIES.values() if v}, {n for n, v in ENTRIES.values()})
    values_file('gen_misc.xml', dict([(n, '    <bool name="%s">false</bool>' % n) for n in refs['bool'] - have['bool']] +
                                     [(n, '    <integer name="%s">1</integer>' % n) for n in refs['integer'] - have['integer']] +
                                     [(n, '    <plurals name="%s"><item quantity="one">%%d %s</item><item quantity="other">%%d %s</item></plurals>' % (n, esc(words(n)), esc(words(n)))) for n in refs['plurals'] - have['plurals']]))
    styles = {n: '    <style name="%s" parent="%s"/>' % (n, 'Theme.MaterialComponents.Light.NoActionBar' if 'Theme' in n or 'NoActionBar' in n else
                                                         'Theme.MaterialComponents.Light.Dialog' if 'Dialog' in n else 'TextAppearance.AppCompat')
              for n in refs['style'] - {x.replace('.', '_') for x in have['style'] | {'AppTheme.NoActionBar'}}}
    for n, v in (('GenView', 'match_parent wrap_content'), ('GenTall', 'match_parent 400dp'), ('GenList', 'match_parent wrap_content vertical'), ('GenScreen', 'match_parent match_parent')):
        v = v.split(); styles[n] = '    <style name="%s"><item name="android:layout_width">%s</item><item name="android:layout_height">%s</item>%s</style>' % (
            n, v[0], v[1], '<item name="android:orientation">vertical</item>' if len(v) > 2 else '<item name="android:fillViewport">true</item>' if n == 'GenScreen' else '')
    styles['GenRow'] = '    <style name="GenRow"><item name="android:layout_width">wrap_content</item><item name="android:layout_height">wrap_content</item><item name="android:orientation">horizontal</item><item name="android:gravity">center_vertical</item></style>'
    styles['GenWord'] = '    <style name="GenWord"><item name="android:layout_width">wrap_content</item><item name="android:layout_height">wrap_content</item><item name="android:paddingStart">8dp</item><item name="android:paddingEnd">8dp</item></style>'
    # a strip's names show whole: tabs that don't fit scroll
    styles['GenTabs'] = '    <style name="GenTabs" parent="GenView"><item name="tabMode">auto</item></style>'
    styles.setdefault('AppTheme.NoActionBar', '    <style name="AppTheme.NoActionBar" parent="Theme.MaterialComponents.Light.NoActionBar"/>')
    values_file('gen_styles.xml', {k: v for k, v in styles.items() if k not in have['style']}, have['style'])
    for n in refs['drawable'] - have['drawable']:
        p = os.path.join(RES, 'drawable', n + '.png')
        if not os.path.exists(p):
            os.makedirs(os.path.dirname(p), exist_ok=True); c = colour(n, light=bool(re.search('unselect|unfill|disable|gray|grey', n)))
            png(p, bytes.fromhex(c[-6:]))
    for n in refs['mipmap'] - have['mipmap']:
        p = os.path.join(RES, 'mipmap', n + '.png')
        if not os.path.exists(p): os.makedirs(os.path.dirname(p), exist_ok=True); png(p, bytes.fromhex(colour(n)[1:]), 48)
    for n in refs['raw'] - have['raw']:
        p = os.path.join(RES, 'raw', n + '.wav')
        if not os.path.exists(p): os.makedirs(os.path.dirname(p), exist_ok=True); wav(p)
    for n in refs['anim'] - have['anim']:
        d = 'android:fromXDelta="100%" android:toXDelta="0%"' if 'right_to_left' in n else 'android:fromXDelta="-100%" android:toXDelta="0%"' if 'left_to_right' in n else \
            'android:fromYDelta="100%" android:toYDelta="0%"' if 'up' in n or 'bottom' in n else None
        body = '<translate %s android:duration="300" %s/>' % (NS, d) if d else '<alpha %s android:duration="300" android:fromAlpha="0" android:toAlpha="1"/>' % NS
        write(os.path.join(RES, 'anim', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n' + body + '\n')
    for n in refs['menu'] - have['menu']:
        write(os.path.join(RES, 'menu', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n<menu %s>\n%s</menu>\n' % (
            NS, ''.join('    <item android:id="@+id/%s" android:title="%s"/>\n' % (i, esc(words(i))) for i in sorted(scan.menus[n]))))
    for n in refs['font'] - have['font']:
        p = os.path.join(RES, 'font', n + '.ttf'); f = '/usr/share/fonts/truetype/dejavu/DejaVuSans' + ('-Bold' if 'bold' in n else '') + '.ttf'
        if not os.path.exists(p) and os.path.exists(f): os.makedirs(os.path.dirname(p), exist_ok=True); open(p, 'wb').write(open(f, 'rb').read())
    manifest(srcs)

# ---------- manifest ----------
BASES = {'android.app.Activity': 'activity', 'android.app.Service': 'service'}
PERMS = [('ConnectivityManager', 'ACCESS_NETWORK_STATE'), ('Vibrator', 'VIBRATE'), ('startForeground', 'FOREGROUND_SERVICE'),
         ('WakeLock', 'WAKE_LOCK'), ('JobScheduler', 'RECEIVE_BOOT_COMPLETED')]
def manifest(srcs):
    comps, perms, prov = [], {'INTERNET'}, False
    for s in srcs:
        if '/stubs/' in s.path: continue
        perms |= set(re.findall(r'Manifest\.permission\.(\w+)', s.code))
        perms |= {p for k, p in PERMS if k in s.code}
        prov |= 'FileProvider.getUriForFile' in s.code
        for c in s.classes:
            if c[4] or c[5] != 'class': continue
            fqn = s.pkg + '.' + c[0]; anc = ancestors(fqn); kind = next((BASES[a] for a in anc if a in BASES), None)
            if not kind or re.search(r'\binner\s+class\s+' + c[0] + r'\b', s.code) or not c[3]: continue
            if c[0] == 'OnBoardingActivity': continue
            name = fqn[len(PKG):] if fqn.startswith(PKG + '.') else fqn
            if kind == 'activity':
                nab = any(SRCCLS.get(a) and 'setSupportActionBar' in SRCCLS[a][0].code for a in anc)
                comps.append('        <activity android:name="%s"%s/>' % (name, ' android:theme="@style/AppTheme.NoActionBar"' if nab else ''))
            elif 'android.app.job.JobService' in anc:
                comps.append('        <service android:name="%s" android:permission="android.permission.BIND_JOB_SERVICE"/>' % name)
            elif any('FirebaseMessagingService' in a for a in anc):
                comps.append('        <service android:name="%s" android:exported="false">\n            <intent-filter><action android:name="com.google.firebase.MESSAGING_EVENT"/></intent-filter>\n        </service>' % name)
            else: comps.append('        <service android:name="%s"/>' % name)
    if prov:
        comps.append('        <provider android:name="androidx.core.content.FileProvider" android:authorities="%s.provider" android:exported="false" android:grantUriPermissions="true">\n'
                     '            <meta-data android:name="android.support.FILE_PROVIDER_PATHS" android:resource="@xml/provider_paths"/>\n        </provider>' % PKG)
        write(os.path.join(RES, 'xml', 'provider_paths.xml'), '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n<paths>\n    <external-path name="external" path="."/>\n    <files-path name="files" path="."/>\n    <cache-path name="cache" path="."/>\n</paths>\n')
    t = open(MAN, encoding='utf-8').read()
    block = lambda k, body, ind: '%s<!-- genres:%s -->\n%s\n%s<!-- /genres:%s -->' % (ind, k, body, ind, k)
    pb = '\n'.join('    <uses-permission android:name="android.permission.%s"/>' % p for p in sorted(perms))
    cb = '\n'.join(sorted(set(comps)))
    for k, body, ind, anchor in (('perms', pb, '    ', '    <application'), ('components', cb, '        ', '    </application>')):
        if '<!-- genres:%s -->' % k in t: t = re.sub(r'[ \t]*<!-- genres:%s -->.*?<!-- /genres:%s -->' % (k, k), lambda m: block(k, body, ind), t, flags=re.S)
        else: t = t.replace(anchor, block(k, body, ind) + '\n' + anchor, 1)
    open(MAN, 'w', encoding='utf-8').write(t)

if __name__ == '__main__':
    main()
