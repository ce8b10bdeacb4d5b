#!/usr/bin/env python3
"""Write one R.java per AAR package holding only the symbols that AAR's R.txt lists,
with the final ids from the app's R.txt (aapt --output-text-symbols).
usage: slim-r.py <app R.txt> <out src dir> <aar dir>...   (each aar dir has AndroidManifest.xml + R.txt)"""
import os, re, sys
app_r, out, aars = sys.argv[1], sys.argv[2], sys.argv[3:]
ids = {}
for line in open(app_r):
    parts = line.split(' ', 3)
    if len(parts) == 4:
        ids[(parts[1], parts[2])] = (parts[0], parts[3].strip())
n = 0
for d in aars:
    rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not (os.path.isfile(rtxt) and os.path.isfile(man)):
        continue
    m = re.search(r'\spackage="([^"]+)"', open(man, encoding='utf-8').read())
    if not m:
        continue
    pkg, by_type = m.group(1), {}
    if pkg == 'androidx.savedstate':  # its R.java is in src/main/java with a fixed id
        continue
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in ids:
            by_type.setdefault(parts[1], {})[parts[2]] = ids[(parts[1], parts[2])]
    path = os.path.join(out, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'package {pkg};\n\npublic final class R {{\n  private R() {{}}\n')
        for t in sorted(by_type):
            f.write(f'  public static final class {t} {{\n    private {t}() {{}}\n')
            for name, (jt, val) in sorted(by_type[t].items()):
                if jt == 'int[]':
                    f.write(f'    public static final int[] {name} = {val};\n')
                else:
                    f.write(f'    public static final int {name} = {val};\n')
            f.write('  }\n')
        f.write('}\n')
    n += 1
print(f'slim-r: {n} library R classes')
