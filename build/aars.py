"""Unpacks the classes of every AAR that Maven copied into target/aar into target/classes, so that
the compiler and the tests see them (Maven puts no AAR on a class path)."""
import io
import os
import zipfile

aars = 'target/aar'
out = 'target/classes'
stamp = os.path.join(out, '.aar-classes')
names = sorted(n for n in os.listdir(aars) if n.endswith('.aar'))
if not os.path.exists(stamp) or open(stamp).read() != '\n'.join(names):
    for name in names:
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            if 'classes.jar' not in aar.namelist():
                continue
            with zipfile.ZipFile(io.BytesIO(aar.read('classes.jar'))) as jar:
                for entry in jar.namelist():
                    if entry.endswith('.class'):
                        jar.extract(entry, out)
    os.makedirs(out, exist_ok=True)
    with open(stamp, 'w') as f:
        f.write('\n'.join(names))
