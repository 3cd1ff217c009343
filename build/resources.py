"""Packages the manifest and src/main/res with Debian's aapt into target/resources.ap_, the resource
apk that Robolectric reads, and writes com/android/tools/test_config.properties for it.

R.java is the source of the ids: a first aapt run lists the resources that res defines, a public
entry pins each to its id in R.java, and the build fails where a resource has no id in R.java or
where the packaged id differs from R.java's."""
import os
import re
import subprocess
import sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = 'src/main/AndroidManifest.xml'
RES = 'src/main/res'
R_JAVA = 'src/main/java/com/lorvelix/campus/R.java'
OUT = os.environ.get('ANDROID_OUT', 'target/android')


def aapt(res_dirs, gen):
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-F', os.path.join(gen, 'resources.ap_'), '-J', gen, '--output-text-symbols', gen]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    for d in res_dirs:
        cmd += ['-S', d]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        sys.exit('aapt failed:\n' + run.stderr)
    return read_symbols(os.path.join(gen, 'R.txt'))


def read_symbols(path):
    """R.txt lines: 'int type name 0x7f...'; styleables are checked through their attrs."""
    symbols = {}
    for line in open(path):
        kind, rtype, name, value = line.split(' ', 3)
        if kind == 'int' and rtype != 'styleable':
            symbols[(rtype, name)] = int(value, 16)
    return symbols


def read_r_java():
    ids, rtype = {}, None
    for line in open(R_JAVA):
        m = re.search(r'static final class (\w+)', line)
        if m:
            rtype = m.group(1)
            continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and rtype != 'styleable':
            ids[(rtype, m.group(1))] = int(m.group(2), 0)
    return ids


def main():
    ids = read_r_java()
    found = aapt([RES], os.path.join(OUT, 'scan'))
    unknown = sorted('%s/%s' % k for k in found if k not in ids)
    if unknown:
        sys.exit('resources without an id in R.java: ' + ', '.join(unknown))
    public = os.path.join(OUT, 'public', 'values')
    os.makedirs(public, exist_ok=True)
    with open(os.path.join(public, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (rtype, name) in sorted(found):
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (rtype, name, ids[(rtype, name)]))
        f.write('</resources>\n')
    # ids that layouts create with @+id are declared here too: aapt takes a <public> id only
    # when the id is defined in values
    with open(os.path.join(public, 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (rtype, name) in sorted(found):
            if rtype == 'id':
                f.write('    <item type="id" name="%s"/>\n' % name)
        f.write('</resources>\n')
    packaged = aapt([os.path.join(OUT, 'public'), RES], os.path.join(OUT, 'final'))
    wrong = sorted('%s/%s' % k for k, v in packaged.items() if ids.get(k) != v)
    if wrong:
        sys.exit('packaged ids differ from R.java: ' + ', '.join(wrong))
    root = os.path.abspath('.')
    config = os.path.join(os.environ.get('TEST_CLASSES', os.path.join('target', 'test-classes')), 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s/%s\n' % (root, MANIFEST))
        f.write('android_merged_assets=%s/src/main/assets\n' % root)
        f.write('android_resource_apk=%s/final/resources.ap_\n' % os.path.abspath(OUT))
        f.write('android_custom_package=com.lorvelix.campus\n')


main()
