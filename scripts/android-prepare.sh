#!/usr/bin/env bash
# Puts the AAR libraries on the class path and makes R and resources.ap_ with Debian's aapt.
# Run by Maven (generate-sources) with the build directory as its argument.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Unzip each AAR once, and its classes.jar and libs/*.jar into a class folder.
unpack() { # <aar folder> <class folder>
  local from=$1 classes=$2 aar name dir jar
  mkdir -p "$classes"
  for aar in "$T/aars/$from"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$T/aar/$name"
    [ -e "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -q -o "$jar" -d "$classes" || [ $? -eq 1 ]; } # 1: a warning, such as an empty jar
    done
    rm -rf "$classes/module-info.class" "$classes/META-INF/versions" "$classes/META-INF/MANIFEST.MF"
    if [ -d "$dir/res" ]; then # aapt v1 can't read two aapt2-era constructs
      find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g'
      find "$dir/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$dir/.done"
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

# Resources: the app's first, then each AAR's; an AAR whose R.txt is not empty gets its R package.
args=(-S src/main/res) packages=com.ef.evc2015:com.ef.evc.classroom:com.ef.engage.classroom
for aar in "$T/aars/main"/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
[ -d "$T/generated-assets" ] && args+=(-A "$T/generated-assets") # made by pocketsphinx-jni.sh
mkdir -p "$T/generated-sources/r" "$T/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I "$FRAMEWORK" \
  --extra-packages "$packages" -J "$T/generated-sources/r" -F "$T/aapt/resources.ap_" \
  --output-text-symbols "$T/aapt"
