#!/usr/bin/env bash
# Makes every R class (one id set for the app, its library namespaces and each AAR) and the
# resource package with Debian's aapt, and points Robolectric at them.
set -euo pipefail
root=$1; target=$2; aars=$3
manifest="$root/src/main/AndroidManifest.xml"
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(-S "$root/src/main/res")
# src/main/assets (the city database cbcaiyun.db) goes into the package, where Robolectric's AssetManager finds it
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
# R packages the code imports besides the manifest's
packages="com.cyralin.weatherexpress:com.melrivik.thirdlibrary:com.melrivik.adlibrary:com.selritro.weather:com.melrivik.baselibrary:com.my.sdk.stpush:com.sh.sdk.shareinstall:com.fenvenex.mediation:com.bytedance.sdk.dp:com.qq.e:com.gx.dfttsdk.sdk:com.gx.dfttsdk.sdk.news"
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M "$manifest" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$packages" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$manifest
android_custom_package=com.privovan.shunxin
PROPS
