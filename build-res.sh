#!/bin/bash
# Run by Maven before compiling: unpacks the AARs that maven-dependency-plugin copied (classes.jar into
# target/classes, or target/aar-test-classes for the test-only ones), runs aapt v1 over the app's and the
# libraries' resources (R sources, target/app.apk for Robolectric), and makes the stand-in's keystore.
set -e
cd "$(dirname "$0")"
t=target
res=()
pkgs=com.grupoipear.ph3ipmaxultra
for a in $t/aar/*.aar; do
    d=$t/unpacked/$(basename "$a" .aar)
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    unzip -qo "$d/classes.jar" -d $t/classes
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name="x"/> and a format= on an android: attr inside declare-styleable.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
        res+=(-S "$d/res")
    fi
done
for a in $t/aar-test/*.aar; do
    if [ ! -e "$t/aar/$(basename "$a")" ]; then
        unzip -p "$a" classes.jar > $t/test.jar
        unzip -qo $t/test.jar -d $t/aar-test-classes
    fi
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    -J $t/generated-sources/r -F $t/app.apk --extra-packages $pkgs
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.fenvozo.livestore\n' \
    "$PWD/$t/app.apk" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
[ -f $t/stub.p12 ] || keytool -genkeypair -keystore $t/stub.p12 -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -validity 3650 -dname CN=panel.example -ext san=dns:panel.example,dns:api-server.example,dns:verificacao.example
