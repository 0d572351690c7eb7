#!/usr/bin/env python3
"""Rewrites the README's left-out list: the first-commit Java files that don't compile yet.

Compiles every file of src/main/java (with stubs/ and the generated R) by javac, drops the files it
reports errors in, and repeats until the rest compiles. Each dropped file is listed with the names it
misses (first round) or the left-out files it uses (later rounds), grouped by the issue whose gaps
file in ../shared/gaps lists it. The Kotlin files keep their README entries: kotlinc compiles them in
the Maven build (whose target/classes is on the class path here).
Run after `mvn -q compile` (for target/classes): python3 tools/left-out.py
"""
import os, re, subprocess, sys, shutil, collections
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
src = 'src/main/java'
subprocess.run(['sh', 'tools/prepare-sources.sh'], check=True, stdout=subprocess.DEVNULL)  # fresh R
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                '-Dmdep.includeScope=test'], check=True, stdout=subprocess.DEVNULL)
cp = open('target/cp.txt').read().strip() + ':target/classes'
readme = open('README.md').read()
begin, end = '<!-- left-out:begin -->', '<!-- left-out:end -->'
block = readme[readme.index(begin):readme.index(end)]
kept_kt = [l for l in block.splitlines() if re.match(r'- `[^`]*\.kt`', l)]
files = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith('.java'))
extra = [os.path.join(d, f) for base in ['target/generated-sources/r', 'stubs'] for d, _, fs in os.walk(base)
         for f in fs if f.endswith('.java')]
reason, cur, rnd = {}, list(files), 0
while True:
    rnd += 1
    shutil.rmtree('target/left-out/classes', ignore_errors=True)
    os.makedirs('target/left-out/classes')
    open('target/left-out/files', 'w').write('\n'.join([os.path.join(src, f) for f in cur] + extra))
    r = subprocess.run(['javac', '-d', 'target/left-out/classes', '-cp', cp, '-sourcepath', '', '-proc:none',
                        '-nowarn', '-encoding', 'UTF-8', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000',
                        '--release', '17', '@target/left-out/files'], capture_output=True, text=True)
    errs = collections.defaultdict(list)
    for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)\n.*\n.*\n(?:  symbol:\s+(?:static )?(?:class|variable|method) ([\w$]+))?',
                         r.stderr, re.M):
        if not m.group(1).startswith(src + '/'):
            sys.exit('error outside src/main/java:\n' + r.stderr[-3000:])
        pkg = re.match(r'package (\S+) does not exist', m.group(2))
        errs[os.path.relpath(m.group(1), src)].append(pkg.group(1) if pkg else m.group(3) or '(' + m.group(2) + ')')
    if not errs:
        if r.returncode: sys.exit(r.stderr[-3000:])
        break
    left = set(errs)
    for f, names in errs.items():
        names = list(dict.fromkeys(sorted(names, key=lambda n: n.startswith('('))))
        reason[f] = ('needs ' if rnd == 1 else 'uses left-out files or needs ') + ', '.join(names[:4]) + (' …' if len(names) > 4 else '')
    cur = [f for f in cur if f not in left]
    print('round', rnd, 'left out', len(left), file=sys.stderr)
groups = collections.OrderedDict()
for g in sorted(os.listdir('../shared/gaps')):
    text = open('../shared/gaps/' + g).read()
    title = text.splitlines()[0].lstrip('# ')
    if '## First-commit files' in text:
        part = text.split('## First-commit files', 1)[1].split('\n## ', 1)[0]
        for l in part.splitlines()[1:]:
            groups.setdefault(l.strip(), (g, title))
out = collections.defaultdict(list)
for f in sorted(reason):
    out[groups.get(f, ('', 'Not in a gaps file'))].append('- `%s`: %s' % (f, reason[f]))
for l in kept_kt:
    f = l[3:l.index('`', 3)]
    out[groups.get(f, ('', 'Not in a gaps file'))].append(l)
lines = [begin]
for (g, title), ls in sorted(out.items()):
    lines += ['', '### %s%s (%d)' % (title, ' (`%s`)' % g if g else '', len(ls)), ''] + sorted(ls)
lines.append('')
readme = readme[:readme.index(begin)] + '\n'.join(lines) + readme[readme.index(end):]
open('README.md', 'w').write(readme)
print('compiling:', len(cur), 'left out:', len(reason) + len(kept_kt))
