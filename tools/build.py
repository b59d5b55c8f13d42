#!/usr/bin/env python3
"""Build steps Maven has no plugin for.
  build.py unpack AARS_DIR DEST CLASSES  unzip each .aar into DEST/<name>/, its jars into CLASSES
  build.py aapt BASEDIR BUILDDIR FRAMEWORK_JAR  R.java + resources.ap_ with Debian's aapt 1 from app res + AAR res
aapt 1 rejects some constructs of current AARs; rewritten copies of the AAR res (never the AARs) are linked instead."""
import glob, io, os, re, shutil, subprocess, sys, zipfile

def unpack(aars, dest, classes):
    for aar in sorted(glob.glob(aars + "/*.aar")):
        d = os.path.join(dest, os.path.basename(aar)[:-4])
        if os.path.isdir(d):
            continue
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
            for n in z.namelist():
                if n == "classes.jar" or re.fullmatch(r"libs/[^/]+\.jar", n):
                    zipfile.ZipFile(io.BytesIO(z.read(n))).extractall(classes)

def newest(*paths):  # newest mtime of the files and dirs under paths
    t = [os.path.getmtime(p) for p in paths if os.path.exists(p)]
    for p in paths:
        t += [os.path.getmtime(os.path.join(r, x)) for r, ds, fs in os.walk(p) for x in ds + fs]
    return max(t)

def aapt(base, out, framework):
    manifest, res, assets = base + "/src/main/AndroidManifest.xml", base + "/src/main/res", base + "/src/main/assets"
    apk, gen, libres = out + "/resources.ap_", out + "/generated-sources/r", out + "/aar-res"
    if os.path.exists(apk) and os.path.getmtime(apk) > newest(manifest, res, assets, out + "/aar", __file__):
        return  # up to date
    libs = sorted(d for d in glob.glob(out + "/aar/*") if os.path.isdir(d))
    packages = []  # R for each library whose code reads one (R.txt not empty)
    for d in libs:
        p = re.search(r'package="([^"]+)"', open(d + "/AndroidManifest.xml").read()).group(1)
        if p not in packages and os.path.isfile(d + "/R.txt") and os.path.getsize(d + "/R.txt"):
            packages.append(p)
    shutil.rmtree(libres, ignore_errors=True)
    dirs = [shutil.copytree(d + "/res", libres + "/" + os.path.basename(d)) for d in libs if os.path.isdir(d + "/res")]
    files = [f for d in dirs for f in glob.glob(d + "/*/*.xml")]
    macros = {}
    for f in files:  # 3. <macro> (aapt2 only): collect, then inline @macro/ references
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()))
    for f in files:
        s = t = open(f).read()
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", t)
        while "@macro/" in t:
            t = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], t)
        t = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', t)  # 1. <id> tag
        t = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), t)  # 2.
        t = re.sub(r'<dimen name="([^"]+)">([\d.]+%p?)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)  # 4.
        if t != s:
            open(f, "w").write(t)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", res]
    cmd += [a for d in dirs for a in ("-S", d)] + (["-A", assets] if os.path.isdir(assets) else [])
    shutil.rmtree(out + "/r", ignore_errors=True)
    os.makedirs(out + "/r")
    cmd += ["--extra-packages", ":".join(packages), "-I", framework, "-J", out + "/r", "-F", apk]
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    log = [l for l in r.stdout.splitlines() if l.strip() and "has no default translation" not in l]
    if r.returncode or not os.path.getsize(apk):  # on stderr: the pom makes it the build's error message
        sys.exit("\n".join(["aapt failed:"] + log))
    if log:
        print("\n".join(log))
    # the app's R is a source; the library Rs (big, they change only with the res) are compiled here, once
    app = re.search(r'package="([^"]+)"', open(manifest).read()).group(1).replace(".", "/") + "/R.java"
    shutil.rmtree(gen, ignore_errors=True)
    os.renames(out + "/r/" + app, gen + "/" + app)
    lib = glob.glob(out + "/r/**/R.java", recursive=True)
    if subprocess.run(["javac", "-nowarn", "--release", "17", "-d", out + "/classes"] + lib).returncode:
        os.remove(apk)
        sys.exit("javac of the library R classes failed")

if __name__ == "__main__":
    {"unpack": unpack, "aapt": aapt}[sys.argv[1]](*sys.argv[2:])
