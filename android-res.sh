#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml); the environment comes from there.
#  - unpacks every AAR listed by maven-dependency-plugin:build-classpath
#  - copies their classes.jar (and libs/*.jar) contents into target/classes (test-scope AARs: target/test-classes)
#  - runs aapt v1 over app res + every AAR's res -> R.java for app/library/extra packages + resources.ap_
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail

: "${AAPT:?}" "${FRAMEWORK_RES:?}" "${BASEDIR:?}" "${TARGET:?}" "${CLASSES:?}" "${TEST_CLASSES:?}"
EXTRA_PACKAGES="${EXTRA_PACKAGES:-}"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
AAR_DIR="$TARGET/aar"
R_DIR="$TARGET/generated-sources/r"
AP="$TARGET/resources.ap_"

rm -rf "$AAR_DIR" "$R_DIR"
mkdir -p "$AAR_DIR" "$R_DIR" "$CLASSES" "$TEST_CLASSES"

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

res_args=()
packages=()
n=0
unpack_aars() {
  local list="$1" classdir="$2" with_res="$3" aar dir
  [ -s "$list" ] || return 0
  while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    dir="$AAR_DIR/$(printf '%03d' "$n")-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classdir"
    done
    rm -f "$classdir/META-INF/MANIFEST.MF"
    if [ "$with_res" = yes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(manifest_package "$dir/AndroidManifest.xml")")
    fi
  done < <(tr ':' '\n' < "$list")
}
unpack_aars "$TARGET/aars.txt" "$CLASSES" yes
unpack_aars "$TARGET/test-aars.txt" "$TEST_CLASSES" no

IFS=: read -r -a extra <<< "$EXTRA_PACKAGES"
extra_packages=$(printf '%s\n' "${packages[@]}" "${extra[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

opt_args=()
[ -d "$APP_ASSETS" ] && opt_args+=(-A "$APP_ASSETS")
[ -n "$extra_packages" ] && opt_args+=(--extra-packages "$extra_packages")

"$AAPT" package -f -m \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  --auto-add-overlay \
  -I "$FRAMEWORK_RES" \
  "${opt_args[@]}" \
  -J "$R_DIR" \
  -F "$AP"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$AP
android_merged_manifest=$MANIFEST
android_merged_assets=$APP_ASSETS
android_custom_package=$(manifest_package "$MANIFEST")
PROPS
echo "android-res: $n AARs, aapt -> $AP, R packages: $(manifest_package "$MANIFEST"):$extra_packages"
