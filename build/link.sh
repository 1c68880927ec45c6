#!/usr/bin/env bash
# Puts the classes of every AAR that Maven copied into target/aars on the class path and links
# their resources with the app's into R (Debian's aapt), as Maven itself handles no AAR.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aars/*.aar; do
  d=${a%.aar}/; n=$(basename "$d")
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  out=$t/classes; case $n in androidx.test.*) out=$t/test-classes;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$out"; done
done
# lifecycle-runtime, lifecycle-viewmodel(-savedstate) and savedstate hold <id name=…/>, which aapt
# can't read: their ids are declared in res/values/ids.xml. The support library's res clashes with
# androidx's, so only filepicker's own is linked; the support packages get their R from the androidx
# resources of the same names (and res/values/filepicker.xml).
res=() pkgs=()
for d in $t/aars/*/; do
  n=$(basename "$d")
  case $n in androidx.test.*|android.arch.*|androidx.lifecycle.lifecycle-runtime|\
    androidx.lifecycle.lifecycle-viewmodel*|androidx.savedstate.savedstate) continue;; esac
  case $n in com.android.support.*) ;; *) [ -d "$d"res ] && res+=(-S "$d"res);; esac
  if [ -s "$d"R.txt ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)"); fi
done
pkgs+=(androidx.lifecycle.viewmodel androidx.savedstate)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/mystudypark.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/mystudypark.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.weldelin.mystudypark
P
