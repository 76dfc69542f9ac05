#!/usr/bin/env bash
# Puts Robolectric's androidx.test aars into target/test-classes and tells Robolectric where the
# manifest and the aapt-built resources are.
set -euo pipefail
T=${1:-target}
for f in $T/test-aars/*.aar; do
  unzip -qo "$f" classes.jar -d $T/test-aars/tmp
  unzip -qo $T/test-aars/tmp/classes.jar -d $T/test-classes -x 'META-INF/*'
done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.oblatia.seeyoubaby
PROPS
