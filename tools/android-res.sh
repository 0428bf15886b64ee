#!/usr/bin/env bash
# Runs in generate-sources (pom.xml), after maven-dependency-plugin copied the AARs to
# target/aar-main (compile+runtime scope) and target/aar-test (test scope) and the
# kotlin-android-extensions jar to target/kae.
#  1. unzips every AAR; its classes.jar (and libs/*.jar) go into target/classes
#     (target/test-classes for test AARs), so javac, kotlinc and surefire all see them;
#  2. aapt2-compiles the res of every AAR and of the app, links them into one resource apk and
#     generates R.java for the app package and every library package; compiles R into target/classes;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode);
#  4. rewrites kotlin-android-extensions.jar for kotlin-maven-plugin's (unshaded) compiler.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}   # Android 10, API 29
MANIFEST=src/main/AndroidManifest.xml
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)

rm -rf $T/aar $T/aapt
mkdir -p $T/aar $T/aapt/flat $T/aapt/gen $T/aapt/fw-extra/res/values $T/classes $T/test-classes/com/android/tools

# library packages whose R the code imports although no served AAR brings it (stand-ins, the other version)
overlays=(); packages=(com.torteren.album.xiangce org.litepal com.moor.imkf com.m7.imkfsdk com.bytedance.sdk.openadsdk)
unpack() {   # $1: folder of .aar files, $2: class output folder
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi   # keeps META-INF/*.kotlin_module (Kotlin top-level functions)
    done
    if [ -d "$d/res" ]; then
      # framework-res API 29 knows no attribute/colour newer than API 29: drop the -v30.. -v99 folders
      find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
      if [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$T/aapt/flat/$(basename "$d").zip"
        overlays+=(-R "$T/aapt/flat/$(basename "$d").zip")
      fi
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$PKG" ]; then packages+=("$p"); fi
  done
}
unpack $T/aar-main $T/classes
unpack $T/aar-test $T/test-classes

# androidx.core >= 1.7 declares android:lStar (API 31) in values/: an extra "android" package
# (id 0x01) holds that attribute at its real ID, android.R.attr.lStar = 0x01010647
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/aapt/fw-extra/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $T/aapt/fw-extra/res/values/attrs.xml
aapt2 compile --dir $T/aapt/fw-extra/res -o $T/aapt/fw-extra.zip
aapt2 link -x --manifest $T/aapt/fw-extra/AndroidManifest.xml $T/aapt/fw-extra.zip -o $T/aapt/fw-extra.apk

# numeric resource ids in the code keep their values: the checked-in R tables (kept out of
# compilation) name them; values/public.xml pins the others
for f in src/main/java/${PKG//.//}/R\$*.java; do
  t=$(basename "$f" .java); t=${t#R\$}
  sed -n "s/.*public static final int \([A-Za-z0-9_]*\) *= *\(0x[0-9a-fA-F]*\);.*/$PKG:$t\/\1 = \2/p" "$f"
done > $T/aapt/stable-ids.txt

aapt2 compile --dir src/main/res -o $T/aapt/flat/app.zip
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I "$FW" -I $T/aapt/fw-extra.apk --manifest $MANIFEST --auto-add-overlay \
  "${overlays[@]}" -R $T/aapt/flat/app.zip "${assets[@]}" \
  --stable-ids $T/aapt/stable-ids.txt --java $T/aapt/gen --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)" \
  -o $T/aapt/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/aapt/gen -name R.java)

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_custom_package=$PKG
EOF

# kotlin-android-extensions.jar targets kotlin-compiler-embeddable (IntelliJ classes relocated to
# org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs the plain kotlin-compiler
java tools/Unshade.java $T/kae/org.jetbrains.kotlin.kotlin-android-extensions.jar $T/kae/kotlin-android-extensions-unshaded.jar
