# Build step run by Maven: unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path, and has aapt make R and the resource file that Robolectric loads.
set -e
cd target
rm -rf aar-x
mkdir -p aar-x r classes test-classes/com/android/tools
S= P=
for a in aar/*.aar; do
  d=aar-x/$(basename $a .aar)
  unzip -qo $a -d $d
  case $d in */monitor-*|*/espresso-*) o=test-classes ;; *) o=classes ;; esac
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $o
  [ ! -d $d/res ] || S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
find aar-x -path '*/res/values*' -name '*.xml' | xargs -r sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
find aar-x -path '*/res/*' ! -path '*/res/values*' -name '*.xml' | xargs -r sed -i 's/"@id\//"@+id\//g'
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $S --extra-packages ${P#:} -J r -F app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=soldazo.larakostpulsa.com\n' \
  "$(realpath ../src/main/AndroidManifest.xml)" "$PWD/app.ap_" > test-classes/com/android/tools/test_config.properties
