#!/bin/bash
# Compile app + unpacked AAR resources with Debian's aapt; write R.java, resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
base=$1; target=$base/target; asmcp=$2  # asm.jar:asm-commons.jar (for tools/Jetify.java)
fw=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r; mkdir -p "$gen"
# unzip each AAR into its own folder; its classes.jar (+ libs/*.jar) into the class-path folder for its scope
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/aar-test-classes
  mkdir -p "$out"
  for f in "$target"/aar-files/$scope/*.aar; do
    d=$target/aar/$scope/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [[ $pkg != androidx.* ]] && unzip -p "$d/classes.jar" | grep -ac 'android/support/' >/dev/null; then   # pre-AndroidX library: rewrite like Jetifier
      java -cp "$asmcp" "$base/tools/Jetify.java" "$d/classes.jar" "$d/classes-jetified.jar" && mv "$d/classes-jetified.jar" "$d/classes.jar"
      grep -rl 'android\.support\.' "$d/res" 2>/dev/null && echo "WARN: support class names in $d/res" || true
      echo "jetified $(basename "$d")"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  done
done
args=(-S "$base/src/main/res"); pkgs=()
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
for d in "$target"/aar/main/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "${d%/}/res")
  [ -d "$d/assets" ] && args+=(-A "${d%/}/assets")
done
extra=$(IFS=:; echo "${pkgs[*]}")
# aapt1 (unlike aapt2) rejects forward @id/x references inside a layout: pre-declare every id used anywhere
ids=$target/generated-res/values; mkdir -p "$ids"
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$base/src/main/res" "$target"/aar/main/*/res 2>/dev/null \
    | sed -E 's/@\+?id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'; echo '</resources>'; } > "$ids/ids.xml"
args+=(-S "$target/generated-res")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" -J "$gen" \
  -F "$target/resources.ap_" --extra-packages "$extra" "${args[@]}"
cfg=$target/test-classes/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=solnora.apps.astute.vac8tn
PROPS
echo "aapt: ${#pkgs[@]} library packages: $extra"
