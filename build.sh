#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling: puts the AARs' classes on the class paths, makes R and the
# resources file with aapt, writes Robolectric's test_config.properties and the stand-in's key store.
set -e
cd "$(dirname "$0")/target"
for aar in aar-test/*.aar; do unzip -qo "$aar" classes.jar -d aar-test/x && unzip -qo aar-test/x/classes.jar -d aar-test-classes; done
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    unzip -qo "$dir/classes.jar" -d classes
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -F resources.ap_
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.obrelix.feedbackkiosk
PROPERTIES
[ -f stub.p12 ] || keytool -genkeypair -keystore stub.p12 -storetype PKCS12 -storepass stand-in -alias stub \
    -keyalg RSA -validity 3650 -dname CN=www.feedback-service.example -ext SAN=dns:www.feedback-service.example,dns:www.feedbackservice.example
