#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar to use: each one's classes.jar goes into
# target/classes (test-only AARs into target/test-classes), and Debian's aapt compiles the app's
# resources with the support side's, writing R.java for the app and each library package, and the
# resources apk that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res=()
packages=()
for file in $(find "$target/aar" -name '*.aar' | sort); do
    dir=${file%.aar}
    unzip -qo "$file" -d "$dir"
    case $dir in
        "$target"/aar/androidx/test/*) unzip -qo "$dir/classes.jar" -d "$target/test-classes" ;;
        *) unzip -qo "$dir/classes.jar" -d "$target/classes" ;;
    esac
    # Resources come from the support library side only; the AndroidX ones of firebase are not used.
    case $dir in
        "$target"/aar/androidx/*|"$target"/aar/com/google/*) continue ;;
    esac
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
