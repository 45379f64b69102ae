#!/usr/bin/env bash
# Run by the pom (initialize phase). Unpacks the AAR libraries that maven-dependency-plugin copied to
# target/aars: their classes go into target/classes (main) or target/test-classes (test only), where the
# compilers and tests find them. aapt then packages the manifest with the app's and the libraries'
# resources into target/resources.ap_ and writes the R classes of the app and of every library package.
# Last, Robolectric is pointed at the manifest, the resource apk and the app package.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# The app's own classes go too: Hilt skips its component when it finds its earlier aggregation markers.
rm -rf "$target/classes" "$target/test-classes" "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/aar" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=()
unpack() {
  local aar=$1 classes=$2 dir
  dir="$target/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  unzip -q -o "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt1 reads ids declared as <item type="id">, not in the newer <id> form; android:lStar
    # (API 31) is not in the API 29 framework-res.apk that aapt links against.
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/<attr name="android:lStar"/d' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-classes"; done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -F "$target/resources.ap_" -J "$target/generated-sources/r" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.welmevex.lubusnavigator
PROPS
