#!/usr/bin/env bash
# Maven has no AAR support: unpacks each AAR that Maven copied to target/aars, puts its classes.jar
# into target/classes, and has Debian's aapt write R (for the app and for every library) and the
# resource package that Robolectric loads.
set -e
out=target; gen=$out/generated-sources/r
mkdir -p $out/classes $gen
res=(); pkgs=()
for aar in $out/aars/*.aar; do
  d=${aar%.aar}
  rm -rf $d; unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out/classes
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  if [ -d $d/res ]; then
    # aapt 1 does not know the <id name=".."/> shorthand
    find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res+=(-S $d/res)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $out/gesemcomandero.ap_
