#!/bin/bash
# generate-sources step of the Maven build (pom.xml): unpacks the AARs (classes onto the class path, res and
# assets for aapt), stages src/main/java less src-excludes.txt, compiles the base resources and the feature
# APKs with Debian's aapt v1, and builds the native ConfigKeys stand-in with gcc.
# usage: generate.sh BUILD_DIR
set -euo pipefail
cd "$(dirname "$0")/.."
B=$1; FW=/usr/share/android-framework-res/framework-res.apk
OUT=$B/res; GEN=$B/generated-sources/r; TOOLS=tools

# AARs copied by maven-dependency-plugin: classes onto the class path, res/assets/R.txt kept for aapt
STAMP=$(cat $B/aar-files/*.aar $B/aar-files-test/*.aar | md5sum)
if [ "$(cat $B/aar/.done 2>/dev/null)" != "$STAMP" ]; then
  rm -rf $B/aar $B/classes; mkdir -p $B/aar $B/classes $B/test-classes
  for f in $B/aar-files/*.aar; do
    n=$(basename $f .aar); mkdir -p $B/aar/$n
    (cd $B/aar/$n && unzip -q -o ../../aar-files/$n.aar 'classes.jar' 'R.txt' 'AndroidManifest.xml' 'res/*' 'assets/*' 'libs/*' 2>/dev/null || true)
    for j in $B/aar/$n/classes.jar $B/aar/$n/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $B/classes; done
  done
  for f in $B/aar-files-test/*.aar; do unzip -q -o -p $f classes.jar > $B/aar/test.jar; unzip -q -o $B/aar/test.jar -d $B/test-classes; done
  echo "$STAMP" > $B/aar/.done
fi

# sources: src/main/java less the parts listed in src-excludes.txt (they don't compile yet)
S=$B/staged-src; rm -rf $S; cp -r src/main/java $S
shopt -s globstar nullglob
{ grep -v '^\s*\(#\|$\)' src-excludes.txt || true; } | while read -r g; do (cd $S && rm -rf -- $g); done
shopt -u globstar nullglob

# base resources; aapt v1 knows no res/navigation: it is compiled as an unused type and renamed after
rm -rf $OUT $GEN $B/aar-res $B/app-res; mkdir -p $OUT $GEN $B/aar-res $B/assets
cp -r src/main/res $B/app-res
NAV=transition
if [ -d $B/app-res/navigation ]; then
  mv $B/app-res/navigation $B/app-res/$NAV
  { grep -rl '@+\?navigation/' $B/app-res || true; } | xargs -r sed -i "s#@\(+\?\)navigation/#@\1$NAV/#g"
fi
SARGS=(-S $B/app-res); PKGS=(com.ixvadex.credit)
for d in $(ls -d $B/aar/material $B/aar/*/ | sed 's#/$##' | awk '!s[$0]++'); do
  n=$(basename $d)
  if [ -d $d/res ]; then python3 $TOOLS/fixres.py $d/res $B/aar-res/$n; SARGS+=(-S $B/aar-res/$n); fi
  [ -d $d/assets ] && cp -r $d/assets/. $B/assets/
  if [ -s $d/R.txt ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    [ -f src/main/java/${p//.//}/R.java ] || PKGS+=($p)
  fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. $B/assets/
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  "${SARGS[@]}" -A $B/assets --extra-packages "$(IFS=:; echo "${PKGS[*]}" | tr ' ' '\n' | sort -u | paste -sd:)" \
  -J $GEN -F $OUT/base.ap_
if [ -d $B/app-res/$NAV ]; then
  python3 $TOOLS/arsctool.py rename $OUT/base.ap_ $OUT/base.tmp $NAV=navigation > /dev/null
  mv $OUT/base.tmp $OUT/base.ap_
  { grep -rl "class $NAV " $GEN || true; } | xargs -r sed -i "s/class $NAV /class navigation /"
fi

# feature APKs with the fixed ids of their hand-kept R.java (aapt --shared-lib, then ids patched)
python3 $TOOLS/arsctool.py public $OUT/base.ap_ $OUT/base-public.ap_ > /dev/null
for fd in src/main/features/*/; do
  f=$(basename $fd); P=$B/feature-build/$f
  [ -f $fd/res/values/public.xml ] || continue
  python3 $TOOLS/feature-prep.py $fd/res $P > /dev/null
  python3 $TOOLS/arsctool.py shadow $OUT/base-public.ap_ $P/base-shadow.ap_ $P/shadow.txt > /dev/null
  aapt package -f --shared-lib -M $fd/AndroidManifest.xml -I $FW -I $P/base-shadow.ap_ -S $P/res -F $P/raw.ap_
  python3 $TOOLS/arsctool.py feature $P/raw.ap_ $OUT/$f.apk $(cat $P/pkgid) "$(cat $P/typemap)" "$(cat $P/renames)" > /dev/null
done

# native ConfigKeys stand-in
if [ -f stubs/native-lib/native-lib.c ]; then
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p $B/native
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $B/native/libnative-lib.so stubs/native-lib/native-lib.c
fi
echo "generate.sh: resources, staged sources and native library ready in $B"
