#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path
# and runs Debian's aapt over the app's and the AARs' resources (R.java, resources.ap_).
# Run by Maven in generate-sources; $1 is framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK="$1"
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/assets

unpack() { # $1 = aars folder, $2 = classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
    fi
    echo "$d"
  done
}
MAIN=$(unpack $T/aars/main $T/classes)
unpack $T/aars/test $T/test-classes >/dev/null

RES=(-S src/main/res)
EXTRA=com.calculator.calculator.tools:com.base.services.conf:com.calculator
for d in $MAIN; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    EXTRA="$EXTRA:$pkg"
  fi
done

# assets: the app's own, plus those the build makes: symja.jar, Symja with its dependencies in one
# jar (build/symja/pom.xml), which PluginLoader loads at run time
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
if [ ! -f $T/assets/symja.jar ]; then
  mvn -q -B -f build/symja/pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$T/symja-libs"
  python3 - "$T/symja-libs" "$T/assets/symja.jar" <<'PY'
import os, sys, zipfile
libs, out = sys.argv[1], sys.argv[2]
seen = {"META-INF/MANIFEST.MF"}
with zipfile.ZipFile(out + ".tmp", "w", zipfile.ZIP_DEFLATED) as fat:
    # log4j and others keep Java 9+ classes under META-INF/versions
    fat.writestr("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\nMulti-Release: true\r\n\r\n")
    for name in sorted(os.listdir(libs)):
        with zipfile.ZipFile(os.path.join(libs, name)) as jar:
            for entry in jar.infolist():
                n = entry.filename
                if n in seen or n.upper().endswith((".SF", ".RSA", ".DSA")):
                    continue
                seen.add(n)
                fat.writestr(entry, jar.read(n))
os.rename(out + ".tmp", out)
PY
fi

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -A $T/assets -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$EXTRA" \
  -F $T/resources.ap_

# com.calculator.R2 (BaseDialog, MaterialDialog): a copy of R under the name R2
sed -e 's/public final class R {/public final class R2 {/' \
  $T/generated-sources/r/com/calculator/R.java > $T/generated-sources/r/com/calculator/R2.java

# how Robolectric finds the app
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
EOF
