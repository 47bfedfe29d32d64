#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs and the pulltorefresh apklib that
copy-dependencies left in target/aar and target/aar-test, puts their classes on the
class path (target/classes, test-only ones in target/test-classes), merges their
resources so that aapt v1 links the support library and androidx side by side, and
runs aapt for R (final ids) and the resource package that Robolectric loads.

Usage: prepare.py <basedir> <framework-res.apk>
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
work = os.path.join(target, "unpacked")
gen = os.path.join(target, "generated-sources")

SUPPORT = ("com.android.support.", "android.arch.")


def is_support(name):
    return name.startswith(SUPPORT)


def order(name):
    # androidx and material first, then the other libraries, the support library last
    if name.startswith(("androidx.", "com.google.android.material.")):
        return 0
    return 2 if is_support(name) else 1


def unpack_classes(zf, dest, skip_androidx):
    for entry in zf.namelist():
        if not entry.endswith(".jar"):
            continue
        if entry != "classes.jar" and not entry.startswith("libs/"):
            continue
        with zipfile.ZipFile(zf.open(entry)) as jar:
            for item in jar.infolist():
                n = item.filename
                if item.is_dir() or n.startswith("META-INF/") or n.endswith("module-info.class"):
                    continue
                if skip_androidx and n.startswith("androidx/"):
                    continue
                out = os.path.join(dest, n)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(jar.read(item))


def manifest_package(text):
    m = re.search(r'package="([^"]+)"', text)
    return m.group(1) if m else None


def unpack(folder, dest, seen):
    """Unpacks every aar of folder; returns [(name, res dir, package)] of those with resources."""
    found = []
    if not os.path.isdir(folder):
        return found
    for name in sorted(os.listdir(folder), key=lambda n: (order(n), n)):
        key = re.sub(r"-[0-9][^-]*\.(aar|apklib)$", "", name)
        if key in seen:
            continue
        seen.add(key)
        path = os.path.join(folder, name)
        res_dir = os.path.join(work, name, "res")
        with zipfile.ZipFile(path) as zf:
            if name.endswith(".aar"):
                unpack_classes(zf, dest, is_support(name))
            pkg = manifest_package(zf.read("AndroidManifest.xml").decode("utf-8"))
            shutil.rmtree(os.path.join(work, name), ignore_errors=True)
            for entry in zf.namelist():
                if entry.endswith("/"):
                    continue
                if entry.startswith("res/"):
                    out = os.path.join(work, name, entry)
                elif name.endswith(".apklib") and entry.startswith("src/"):
                    out = os.path.join(gen, "apklib", entry[4:])
                else:
                    continue
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(zf.read(entry))
        if os.path.isdir(res_dir) and os.listdir(res_dir):
            found.append((name, res_dir, pkg))
    return found


def values_files(res_dir):
    for d in sorted(os.listdir(res_dir)):
        if d.startswith("values"):
            for f in sorted(os.listdir(os.path.join(res_dir, d))):
                if f.endswith(".xml"):
                    yield os.path.join(res_dir, d, f)


def defines(attr):
    return "format" in attr.attrib or len(attr) > 0


def fix_values(res_dirs):
    """aapt v1 refuses an attr defined twice with another format: keep the first
    definition (the -S order), drop later top-level copies, make later copies inside a
    declare-styleable bare references. AAPT2's <id name=""/> becomes <item type="id"/>."""
    ET.register_namespace("xliff", "urn:oasis:names:tc:xliff:document:1.2")
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    formatted, defined = set(), set()
    for res_dir in res_dirs:
        for path in values_files(res_dir):
            text = open(path, encoding="utf-8").read()
            if "<attr" in text:
                formatted |= {a.get("name") for a in ET.fromstring(text.encode("utf-8")).iter("attr") if defines(a)}
    for res_dir in res_dirs:
        for path in values_files(res_dir):
            text = open(path, encoding="utf-8").read()
            if "<attr" not in text and "<id " not in text:
                continue
            root = ET.fromstring(text.encode("utf-8"))
            changed = False
            for el in list(root):
                if el.tag == "id":
                    el.tag = "item"
                    el.attrib["type"] = "id"
                    changed = True
                elif el.tag == "attr" and not el.get("name", "").startswith("android:"):
                    if el.get("name") in (defined if defines(el) else formatted):
                        root.remove(el)
                        changed = True
                    elif defines(el):
                        defined.add(el.get("name"))
                elif el.tag == "declare-styleable":
                    for a in el.findall("attr"):
                        n = a.get("name", "")
                        if not defines(a):
                            continue
                        if n in defined or n.startswith("android:"):
                            for c in list(a):
                                a.remove(c)
                            a.attrib = {"name": n}
                            changed = True
                        else:
                            defined.add(n)
            if changed:
                ET.ElementTree(root).write(path, encoding="utf-8", xml_declaration=True)


def rename_support_copies(androidx_dirs, support_dirs):
    """Layouts and strings that both families define and whose support copy names a
    support class are renamed NAME__sup in the support resources, which then refer to
    the renamed copies. Returns {"layout": names, "string": names}."""
    def layouts(dirs):
        out = {}
        for r in dirs:
            for d in os.listdir(r):
                if d.startswith("layout"):
                    for f in os.listdir(os.path.join(r, d)):
                        out.setdefault(f[:-4], []).append(os.path.join(r, d, f))
        return out

    def strings(dirs):
        out = {}
        for r in dirs:
            for path in values_files(r):
                for m in re.finditer(r'<string name="([^"]+)"[^>]*>([^<]*)</string>', open(path, encoding="utf-8").read()):
                    out.setdefault(m.group(1), []).append((path, m.group(2)))
        return out

    x_layouts, s_layouts = layouts(androidx_dirs), layouts(support_dirs)
    renamed_layouts = {n for n, paths in s_layouts.items() if n in x_layouts and any(
        "android.support." in open(p, encoding="utf-8").read() for p in paths)}
    x_strings, s_strings = strings(androidx_dirs), strings(support_dirs)
    renamed_strings = {n for n, vals in s_strings.items() if n in x_strings and any(
        "android.support." in v for _, v in vals)}
    for n in renamed_layouts:
        for p in s_layouts[n]:
            os.rename(p, os.path.join(os.path.dirname(p), n + "__sup.xml"))
    ref = re.compile(r'(@(layout|string)/)([A-Za-z0-9_]+)\b|(<string name=")([A-Za-z0-9_]+)(")')
    for r in support_dirs:
        for d, _, files in os.walk(r):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                p = os.path.join(d, f)
                text = open(p, encoding="utf-8").read()

                def sub(m):
                    if m.group(1):
                        names = renamed_layouts if m.group(2) == "layout" else renamed_strings
                        return m.group(1) + m.group(3) + ("__sup" if m.group(3) in names else "")
                    return m.group(4) + m.group(5) + ("__sup" if m.group(5) in renamed_strings else "") + m.group(6)
                new = ref.sub(sub, text)
                if new != text:
                    open(p, "w", encoding="utf-8").write(new)
    return {"layout": renamed_layouts, "string": renamed_strings}


def point_support_r(r_dir, packages, renamed):
    """After aapt: the support packages' R fields of the renamed resources take the
    ids of their __sup copies."""
    for pkg in packages:
        path = os.path.join(r_dir, *pkg.split("."), "R.java")
        if not os.path.exists(path):
            continue
        text = open(path, encoding="utf-8").read()
        for kind, names in renamed.items():
            m = re.search(r"public static final class %s \{(.*?)\n    \}" % kind, text, re.S)
            if not m:
                continue
            body = m.group(1)
            ids = dict(re.findall(r"int (\w+)=(0x[0-9a-f]+);", body))
            for n in names:
                if n in ids and n + "__sup" in ids:
                    body = re.sub(r"int %s=0x[0-9a-f]+;" % n, "int %s=%s;" % (n, ids[n + "__sup"]), body)
            text = text[:m.start(1)] + body + text[m.end(1):]
        open(path, "w", encoding="utf-8").write(text)


def patch_pulltorefresh():
    """TreasureDetail1Pager was written against a pulltorefresh copy with one more public
    method, PullToRefreshBase.setFooterMyVisible(int), which shows or hides the footer
    loading layout (its "pull up for the picture details" hint). The served 2.1.1 apklib
    lacks it, so it is added to the unpacked source."""
    path = os.path.join(gen, "apklib", "com", "handmark", "pulltorefresh", "library",
                        "PullToRefreshBase.java")
    text = open(path, encoding="utf-8").read()
    anchor = "\tprotected final LoadingLayout getFooterLayout() {"
    if anchor not in text:
        raise SystemExit("prepare.py: PullToRefreshBase.getFooterLayout not found")
    method = ("\tpublic final void setFooterMyVisible(int visibility) {\n"
              "\t\tmFooterLayout.setVisibility(visibility);\n\t}\n\n")
    open(path, "w", encoding="utf-8").write(text.replace(anchor, method + anchor, 1))


def main():
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(os.path.join(gen, "apklib"), ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    seen = set()
    libs = unpack(os.path.join(target, "aar"), classes, seen)
    unpack(os.path.join(target, "aar-test"), test_classes, seen)
    patch_pulltorefresh()

    app_res = os.path.join(base, "src", "main", "res")
    androidx = [r for n, r, _ in libs if not is_support(n)]
    support = [r for n, r, _ in libs if is_support(n)]
    renamed = rename_support_copies(androidx, support)
    stub_res = os.path.join(base, "stubs", "res")
    res_dirs = [r for r in (app_res, stub_res) if os.path.isdir(r)] + androidx + support
    fix_values(res_dirs)

    packages = []
    for _, _, pkg in libs:
        if pkg and pkg not in packages and pkg != "com.valbevan.rebate":
            packages.append(pkg)
    own = ["com.pelnelix.myutils", "com.drarinix.library"]
    r_dir = os.path.join(gen, "aapt")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", framework,
           "-J", r_dir, "-F", os.path.join(target, "resources.ap_"),
           "--extra-packages", ":".join(packages + own)]
    for r in res_dirs:
        cmd += ["-S", r]
    subprocess.run(cmd, check=True)
    point_support_r(r_dir, [p for n, _, p in libs if is_support(n)], renamed)


main()
