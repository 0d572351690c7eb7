#!/bin/sh
# Runs in Maven's generate-sources phase, from the project root:
# 1. target/included-src: every file of src/main/java except those on the README's left-out list,
#    so that a left-out file never reaches javac, not even through the source path;
# 2. R (and the resource package) from src/main/res by Debian's aapt, also into the other packages
#    that the code reads R from;
# 3. com/android/tools/test_config.properties, with which Robolectric finds the resources.
set -e
cd "$(dirname "$0")/.."
root=$(pwd)
out=target/included-src
rm -rf "$out" && mkdir -p "$out" target/left-out
sed -n '/<!-- left-out:begin -->/,/<!-- left-out:end -->/p' README.md \
  | sed -n 's/^- `\([^`]*\)`.*/\1/p' > target/left-out/list.txt
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > target/left-out/all.txt
sort target/left-out/list.txt | comm -23 target/left-out/all.txt - > target/left-out/included.txt
tar -C src/main/java -cf - -T target/left-out/included.txt | tar -C "$out" -xf -

mkdir -p target/generated-sources/r target/res
aapt package -f -m --auto-add-overlay \
  --extra-packages launcher.guide:com.evernote.android.job \
  -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/res/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.lanvavik.emo_launcher
PROPS
