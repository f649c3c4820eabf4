#!/usr/bin/env bash
# Unpacks the support AARs and the PullToRefresh apklib that Maven copied to target/libs, joins the AARs'
# classes into target/classes, then generates R (app, common and every library package) and the resource
# table from the app's res and each library's res with Debian's aapt.
set -euo pipefail
target="$1"
cd "$(dirname "$0")/.."
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r"
for aar in "$target"/libs/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    fi
done
[ -d "$target/apklib" ] || unzip -qo "$target"/libs/*.apklib -d "$target/apklib"
args=() packages=(com.privelio.common)
for lib in "$target"/aars/* "$target"/apklib; do
    [ -d "$lib/res" ] && args+=(-S "$lib/res")
    [ -f "$lib/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
