#!/bin/bash
# Run by the Maven build: unpacks the AARs that Maven copied into target/aar (their classes into
# target/classes), then links the app's and the AARs' resources with aapt into R and target/resources.ap_.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x $t/generated-sources/r $t/lstar
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/lstar/res/values
res= pkgs=
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $aar .aar)
  unzip -qo $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do
    [ -f $jar ] && unzip -qo $jar -d $t/classes -x 'META-INF/*'
  done
  if [ -d $d/res ]; then
    # aapt (v1) doesn't read the short form <id name="x"/>
    grep -rlZ '<id name=' $d/res | xargs -0r sed -i 's/<id name=/<item type="id" name=/g'
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
# Debian's framework-res.apk is API 29; androidx.core needs android:attr/lStar (API 31).
echo '<manifest package="android"/>' > $t/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $t/lstar/res/values/attrs.xml
aapt package -f -x -M $t/lstar/AndroidManifest.xml -S $t/lstar/res -F $t/lstar.apk 2>/dev/null
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -I $t/lstar.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages ${pkgs#:} 2> >(grep -v "ResourceType W" >&2)
