#!/usr/bin/env bash
# Called by the pom (maven-antrun-plugin, phase initialize) after maven-dependency-plugin has copied
# every AAR (transitively) to target/aar/{main,all}/<groupId>.<artifactId>-<version>.aar.
#  1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  2. makes aapt 1 (Debian, links against API 29) accept newer AAR resources:
#     expands aapt2 <macro>s and builds a stub "android" package with the public framework
#     resources added after API 29 (android:lStar, @android:color/system_*, ...), ids taken from android-all
#  3. links app + AAR resources with aapt: R.java for the app package and every AAR package,
#     and target/resources.ap_ which Robolectric loads (com/android/tools/test_config.properties)
# usage: android-prep.sh BASEDIR BUILDDIR APP_PACKAGE ANDROID_ALL_JAR
set -euo pipefail
export LC_ALL=C
BASE=$1 T=$2 PKG=$3 ANDROID_ALL=$4
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "android-prep: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }
AAR=$T/aar; W=$T/android-prep; GEN=$T/generated-sources/r
rm -rf "$W" "$GEN"; mkdir -p "$W" "$GEN" "$T/test-classes/com/android/tools"
# maven-dependency-plugin copied the AARs (transitive closure) to $AAR/main/*.aar (compile+runtime scope)
# and $AAR/all/*.aar (+ test scope); test-only AARs are those in all/ but not in main/
rm -rf "$AAR/x"; mkdir -p "$AAR/x/main" "$AAR/x/test"
for f in "$AAR"/all/*.aar; do
  n=$(basename "$f" .aar); scope=test; [ -f "$AAR/main/$n.aar" ] && scope=main
  unzip -qo "$f" -d "$AAR/x/$scope/$n"
done
aars() { find "$AAR/x/$1" -mindepth 1 -maxdepth 1 -type d 2>/dev/null | sort; }

# 1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (main) or target/test-classes (test-only):
#    both directories are on the class paths of every compiler and of surefire
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for d in $(aars $scope); do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

# 2a. aapt2-only syntax -> aapt 1: <macro> (material >= 1.7) expanded, <id name=".."/> -> <item type="id" ../>,
#     format="..." dropped from <attr name="android:..."> references (constraintlayout),
#     <dimen>30%</dimen> -> <item type="dimen">, forward references @id/x in layouts/xml -> @+id/x
cp -r "$BASE/src/main/res" "$W/app-res"
for res in "$W/app-res" $(for d in $(aars main); do [ -d "$d/res" ] && echo "$d/res"; done); do
  if grep -qs '<macro ' "$res"/values/values.xml; then
    grep -ho '<macro name="[^"]*">[^<]*</macro>' "$res"/values*/*.xml \
      | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > "$W/macros.sed"
    grep -rlZ '@macro/' "$res" | xargs -0 -r sed -i -f "$W/macros.sed"
    sed -i '/<macro /d' "$res"/values*/*.xml
  fi
  find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g'
  find "$res" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
done

# 2b. stub "android" package: public framework resources of android-all (API 35) missing from framework-res.apk (API 29)
aapt dump resources "$FW" | sed -nE 's/.*spec resource 0x[0-9a-f]+ android:([a-z]+\/[A-Za-z0-9_.]+):.*/\1/p' | sort -u > "$W/fw29.txt"
classes=$(unzip -Z1 "$ANDROID_ALL" 'android/R$*.class' | sed 's/\.class$//; s#/#.#g')
javap -constants -cp "$ANDROID_ALL" $classes | awk '
  /^public final class android.R\$/ { t=$4; sub(/.*\$/, "", t); next }
  /public static final int [A-Za-z0-9_]+ = -?[0-9]+;/ { n=$5; v=$7; sub(/;/, "", v); if (v < 0) v += 4294967296; printf "%s/%s %08x\n", t, n, v }' \
  | sort -u > "$W/fw35.txt"
mkdir -p "$W/stub/res/values"
{ echo '<resources>'
  join -v1 "$W/fw35.txt" "$W/fw29.txt" | while read -r tn id; do
    t=${tn%%/*} n=${tn#*/}
    case $t in
      attr) echo "<attr name=\"$n\"/>" ;; color) echo "<color name=\"$n\">#00000000</color>" ;;
      dimen) echo "<dimen name=\"$n\">0dp</dimen>" ;; string) echo "<string name=\"$n\">x</string>" ;;
      integer) echo "<integer name=\"$n\">0</integer>" ;; bool) echo "<bool name=\"$n\">false</bool>" ;;
      style) echo "<style name=\"$n\"/>" ;; id) echo "<item type=\"id\" name=\"$n\"/>" ;;
      drawable) echo "<drawable name=\"$n\">#00000000</drawable>" ;; *) continue ;;
    esac
    echo "<public type=\"$t\" name=\"$n\" id=\"0x$id\"/>"
  done
  echo '</resources>'; } > "$W/stub/res/values/stub.xml"
echo '<manifest package="android"/>' > "$W/stub/AndroidManifest.xml"
aapt package -f -x -M "$W/stub/AndroidManifest.xml" -S "$W/stub/res" -F "$W/android-stub.apk" > "$W/stub.log" 2>&1 \
  || { cat "$W/stub.log" >&2; exit 1; }

# 2c. aapt 1 has no "navigation" resource type: link res/navigation/*.xml as res/xml, R.navigation is added below
NAV=()
if [ -d "$W/app-res/navigation" ]; then
  mkdir -p "$W/app-res/xml"
  for f in "$W/app-res/navigation"/*.xml; do NAV+=("$(basename "$f" .xml)"); mv "$f" "$W/app-res/xml/"; done
  rmdir "$W/app-res/navigation"
  { grep -rlZ '@navigation/' "$W/app-res" || true; } | xargs -0 -r sed -i 's#@navigation/#@xml/#g'
fi

# 3. link
S=(-S "$W/app-res"); A=(); P=()
[ -d "$BASE/src/main/assets" ] && A+=(-A "$BASE/src/main/assets")
for d in $(aars main); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -nE 's/.*<manifest[^>]*package="([^"]+)".*/\1/p')
  [ -n "$p" ] && [ "$p" != "$PKG" ] && P+=("$p")
done
extra=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${S[@]}" "${A[@]}" \
  -I "$FW" -I "$W/android-stub.apk" \
  -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_" > "$W/aapt.log" 2>&1 \
  || { grep -v 'ResourceType W' "$W/aapt.log" >&2; exit 1; }

if [ ${#NAV[@]} -gt 0 ]; then   # R.navigation.X = R.xml.X in the app's R
  R=$GEN/${PKG//.//}/R.java
  { echo "    public static final class navigation {"
    for n in "${NAV[@]}"; do echo "        public static final int $n=$(sed -n "/class xml {/,/}/s/.* $n=\(0x[0-9a-f]*\);/\1/p" "$R");"; done
    echo "    }"; echo "}"; } > "$W/nav.java"
  sed -i '$d' "$R"; cat "$W/nav.java" >> "$R"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: $(aars main | wc -l) main AARs, $(aars test | wc -l) test AARs, R for $PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
