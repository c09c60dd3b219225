#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# 1. each AAR is unpacked, and its classes.jar (and libs/*.jar) goes into target/classes, so it is on the class path;
# 2. Debian's aapt makes R for the app and for every library package that has resources, and the
#    resource apk that Robolectric loads;
# 3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# the main classes are made anew each build, so none of a deleted source stays behind
rm -rf $T/classes $T/kotlin-classes
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

# an AAR no longer listed (its version changed) leaves no folder behind
for d in $T/aars/*/; do grep -q "/$(basename "$d").aar" $T/aars.txt || rm -rf "$d"; done
# each AAR of target/aars.txt (written by dependency:build-classpath) unpacked into a folder of its own
tr ':' '\n' < $T/aars.txt | while read -r file || [ -n "$file" ]; do
  dir=$T/aars/$(basename "$file" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$file" -d "$dir"
    # aapt (v1) refuses a format on an android: attribute, which aapt2 allows
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  fi
done

res_dirs=()
packages=()
for aar in $T/aars/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  for jar in "$aar"libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_dirs+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
# some jars store their entries with no permission bits at all
chmod -R u+rwX,go+rX $T/classes $T/aars
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_

base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.melrolix.app
EOF
