#!/usr/bin/env python3
"""Lists the resources that the given Java/Kotlin files use and src/main/res does not hold.

Reads R.<type>.<name> (R of com.lanvavik.emo_launcher, launcher.guide or com.evernote.android.job)
and the R-like classes' <Class>.<Nested>.<name> (EmojiResources.Ids.x is R.id.x); styleable
indices (R.styleable.Name_attr) count as attr `attr` of styleable `Name`.
Usage: python3 tools/resources.py FILE... (paths under src/main/java, or none for the whole build)
"""
import os, re, sys, glob, collections
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
R_LIKE = ('AppResources|EmojiResources|ThemeResources2|ThemeResources|Res|MediaSearchRes|HotWordRes|'
          'SearchResources|StyleableAttrs|AppcompatRes')
TYPES = {'id': 'id', 'ids': 'id', 'resourceids': 'id', 'string': 'string', 'strings': 'string',
         'layout': 'layout', 'layouts': 'layout', 'resourcelayouts': 'layout', 'drawable': 'drawable',
         'drawables': 'drawable', 'resourcedrawables': 'drawable', 'color': 'color', 'colors': 'color',
         'resourcecolors': 'color', 'dimen': 'dimen', 'dimens': 'dimen', 'mipmap': 'mipmap',
         'mipmaps': 'mipmap', 'anim': 'anim', 'anims': 'anim', 'animations': 'anim', 'style': 'style',
         'styles': 'style', 'resourcestyles': 'style', 'styleable': 'styleable', 'styleables': 'styleable',
         'attr': 'attr', 'array': 'array', 'arrays': 'array', 'integer': 'integer', 'bool': 'bool',
         'raw': 'raw', 'xml': 'xml', 'plurals': 'plurals', 'font': 'font', 'animator': 'animator',
         'menu': 'menu', 'interpolator': 'interpolator', 'fraction': 'fraction'}


def used(files):
    out = collections.defaultdict(set)
    pat = re.compile(r'\b(?:R|' + R_LIKE + r')\.([A-Za-z]+)\.([A-Za-z_][A-Za-z0-9_]*)')
    for f in files:
        for t, name in pat.findall(open(f, encoding='utf-8', errors='replace').read()):
            t = TYPES.get(t.lower())
            if t:
                out[t].add(name)
    return out


def present():
    have = collections.defaultdict(set)
    for d in glob.glob('src/main/res/*'):
        base = os.path.basename(d).split('-')[0]
        if base == 'values':
            for f in glob.glob(d + '/*.xml'):
                text = open(f).read()
                for tag, name in re.findall(r'<([\w-]+)[^>]*\bname="([^"]+)"', text):
                    t = {'item': re.search(r'type="(\w+)"', tag) and 'id', 'declare-styleable': 'styleable',
                         'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                    have[t if t != 'item' else 'id'].add(name.replace('.', '_'))
                for m in re.finditer(r'<item[^>]*type="(\w+)"[^>]*name="([^"]+)"|<item[^>]*name="([^"]+)"[^>]*type="(\w+)"', text):
                    have[m.group(1) or m.group(4)].add(m.group(2) or m.group(3))
                for sty, body in re.findall(r'<declare-styleable name="(\w+)">(.*?)</declare-styleable>', text, re.S):
                    for a in re.findall(r'<attr name="(?:android:)?(\w+)"', body):
                        have['styleable'].add(sty + '_' + a)
                        if 'android:' + a not in body:
                            have['styleable'].add(sty + '_' + a)
                    for a in re.findall(r'<attr name="android:(\w+)"', body):
                        have['styleable'].add(sty + '_android_' + a)
        else:
            for f in os.listdir(d):
                have[base].add(f.split('.')[0])
            if base == 'layout':
                for f in glob.glob(d + '/*.xml'):
                    have['id'].update(re.findall(r'@\+id/(\w+)', open(f).read()))
    return have


if __name__ == '__main__':
    files = sys.argv[1:] or ['target/included-src/' + l.strip() for l in open('target/left-out/included.txt')]
    files = [f if os.path.exists(f) else os.path.join('src/main/java', f) for f in files]
    need, have = used(files), present()
    for t in sorted(need):
        miss = sorted(need[t] - have[t])
        if miss:
            print('%s (%d): %s' % (t, len(miss), ' '.join(miss)))
