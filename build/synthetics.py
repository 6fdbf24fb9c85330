#!/usr/bin/env python3
# Generates the view accessors Kotlin Android Extensions made (kotlinx.android.synthetic), as aapt
# makes R: for each layout a built source imports, one property per view id on Activity and
# Fragment (kotlinx.android.synthetic.main.<layout>) and on View (….<layout>.view).
# Usage: synthetics.py <root> <gen-dir>
import os, re, shutil, sys
import xml.etree.ElementTree as ET

R = 'com.privovan.shunxin.R'
ANDROID = '{http://schemas.android.com/apk/res/android}'
VIEW_PKG = {'View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView'}


def ant_regex(pattern):
    out = ''
    for part in re.split(r'(\*\*/?|\*|\?)', pattern):
        if part.startswith('**'):
            out += '.*'
        elif part == '*':
            out += '[^/]*'
        elif part == '?':
            out += '[^/]'
        else:
            out += re.escape(part)
    return re.compile(out + '$')


def built_sources(root):
    src = os.path.join(root, 'src/main/java')
    excl = os.path.join(root, 'build/excluded-sources.txt')
    pats = []
    if os.path.exists(excl):
        pats = [ant_regex(l.strip()) for l in open(excl) if l.strip() and not l.startswith('#')]
    for d, _, fs in os.walk(src):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), src).replace(os.sep, '/')
            if f.endswith(('.kt', '.java')) and not any(p.match(rel) for p in pats):
                yield os.path.join(d, f)


def view_class(el):
    tag = el.get('class') if el.tag == 'view' else el.tag
    if tag in ('include', 'merge', 'fragment') or not tag:
        return 'android.view.View'
    if '.' in tag:
        return tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return ('android.view.' if tag in VIEW_PKG else 'android.widget.') + tag


def layout_ids(path):
    ids = {}
    for el in ET.parse(path).getroot().iter():
        vid = el.get(ANDROID + 'id', '')
        m = re.match(r'@\+?id/(\w+)$', vid)
        if m:
            cls = view_class(el)
            ids[m.group(1)] = cls if ids.get(m.group(1), cls) == cls else 'android.view.View'
    return ids


def write(gen, pkg, receivers, ids):
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    lines = ['package ' + pkg, '']
    for rec, call in receivers:
        for vid, cls in sorted(ids.items()):
            lines.append('val %s.%s: %s get() = %s.findViewById<%s>(%s.id.%s)' % (rec, vid, cls, call, cls, R, vid))
    open(os.path.join(d, 'Synthetics.kt'), 'w').write('\n'.join(lines) + '\n')


def main(root, gen):
    wanted = set()
    for f in built_sources(root):
        for m in re.finditer(r'^import\s+kotlinx\.android\.synthetic\.main\.(\w+)(\.view)?\.', open(f, encoding='utf-8').read(), re.M):
            wanted.add((m.group(1), bool(m.group(2))))
    shutil.rmtree(os.path.join(gen, 'kotlinx/android/synthetic'), ignore_errors=True)
    os.makedirs(gen, exist_ok=True)
    res = os.path.join(root, 'src/main/res/layout')
    for layout, view in sorted(wanted):
        path = os.path.join(res, layout + '.xml')
        if not os.path.exists(path):
            sys.exit('synthetics: no layout %s for an import' % layout)
        pkg = 'kotlinx.android.synthetic.main.' + layout
        if view:
            write(gen, pkg + '.view', [('android.view.View', 'this')], layout_ids(path))
        else:
            write(gen, pkg, [('android.app.Activity', 'this'), ('androidx.fragment.app.Fragment', 'requireView()')], layout_ids(path))
        print('synthetics: %s%s' % (layout, '.view' if view else ''))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
