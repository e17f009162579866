# Unpacks each AAR: its classes go to target/classes, its res is linked by aapt with the app's into R.
# Then writes a binding class for each layout, as Android's viewBinding does.
set -e
cd target
rm -rf aar binding && mkdir -p aar classes test-classes/com/android/tools r binding
S=""; P=""
for f in aars/*.aar; do
  d=aar/$(basename $f .aar); unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d classes -x META-INF/MANIFEST.MF
  if [ -d $d/res ]; then
    sed -i -E 's#<id name="([^"]*)" */>#<item name="\1" type="id"/>#' $d/res/values/*.xml 2>/dev/null || true
    S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
chmod -R u+rwX classes
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages ${P#:} -F resources.ap_
printf "android_merged_manifest=$PWD/../src/main/AndroidManifest.xml\nandroid_resource_apk=$PWD/resources.ap_\n\
android_custom_package=com.zalmevia.jiapei\n" > test-classes/com/android/tools/test_config.properties
javac -nowarn -d classes $(find r -name R.java)
python3 - <<'PY'
import glob, os, re
camel = lambda s: re.sub(r"_(\w)", lambda m: m.group(1).upper(), s)
kind = lambda t: t if "." in t else "android.widget." + t
for f in glob.glob("../src/main/res/layout/*.xml"):
    name = os.path.basename(f)[:-4]; cls = camel("_" + name) + "Binding"
    tags = re.findall(r"<([\w.]+)\s([^>]*)>", open(f, encoding="utf-8").read())
    root = kind(tags[0][0]); R = "com.zalmevia.jiapei.R"
    fields = "".join(f"  val {camel(i)}: {kind(t)} = root.findViewById({R}.id.{i})\n"
                     for t, a in tags for i in re.findall(r'android:id="@\+id/(\w+)"', a))
    open(f"binding/{cls}.kt", "w").write(f"package com.zalmevia.jiapei.databinding\n\nclass {cls}(val root: {root}) {{\n"
        f"{fields}  companion object {{\n    fun inflate(inflater: android.view.LayoutInflater) =\n"
        f"      {cls}(inflater.inflate({R}.layout.{name}, null) as {root})\n  }}\n}}\n")
PY
