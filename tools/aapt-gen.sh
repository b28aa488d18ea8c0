#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the .aar dependencies to target/aar-files/{main,test}/.
#  1. unzips each aar to target/aar/<file>/ and explodes its classes.jar (+ libs/*.jar) into
#     target/classes (main aars) or target/test-classes (test-only aars), because Maven
#     cannot put an .aar on javac's or surefire's classpath;
#     viewpagerindicator's apklib (target/aar-files/apklib) gives its res and the two sources the
#     app uses (CirclePageIndicator, PageIndicator) to target/generated-sources/vpi;
#  2. runs Debian's aapt once over app + library resources: R.java for the app and for every
#     library package (--extra-packages) and the binary resource apk that Robolectric loads.
set -euo pipefail
BASE="${1:?usage: aapt-gen.sh <basedir>}"
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: run tools/install-android-tools.sh" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: run tools/install-android-tools.sh" >&2; exit 1; }

explode() {   # explode <aar> <unpack-dir> <classes-dir>
  rm -rf "$2"; mkdir -p "$2/classes" "$3"
  unzip -qo "$1" -d "$2"
  for j in "$2/classes.jar" "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2/classes"; fi
  done
  rm -rf "$2/classes/META-INF"
  cp -a "$2/classes/." "$3/"
}

GEN_VPI="$T/generated-sources/vpi"
res_args=(-S "$BASE/src/main/res")      # leftmost -S wins on conflicts: app before libraries
pkgs=()
for aar in "$T"/aar-files/main/*.aar; do
  [ -f "$aar" ] || continue
  d="$T/aar/main/$(basename "$aar" .aar)"
  explode "$aar" "$d" "$T/classes"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
for aar in "$T"/aar-files/test/*.aar; do
  [ -f "$aar" ] || continue
  explode "$aar" "$T/aar/test/$(basename "$aar" .aar)" "$T/test-classes"
done

for apklib in "$T"/aar-files/apklib/*.apklib; do
  [ -f "$apklib" ] || continue
  d="$T/aar/apklib/$(basename "$apklib" .apklib)"
  rm -rf "$d" "$GEN_VPI"; mkdir -p "$d" "$GEN_VPI/com/viewpagerindicator"
  unzip -qo "$apklib" -d "$d"
  cp "$d"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$GEN_VPI/com/viewpagerindicator/"
  res_args+=(-S "$d/res")
  pkgs+=(com.viewpagerindicator)
done

asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
echo "aapt-gen: R.java for com.eldedex.android + ${#pkgs[@]} library packages; $T/resources.ap_"
