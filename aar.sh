#!/bin/bash
# Called by the pom at generate-sources, after maven-dependency-plugin has copied the AARs to
# target/aars (main) and target/aars-test (test only).
#  1. unzips each AAR to target/aar/<name>/, its classes.jar + libs/*.jar into target/classes
#     (test-only AARs: into target/test-classes);
#  2. rewrites the aapt2-only syntax in the AARs' values XML that Debian's aapt (v1) rejects;
#  3. runs aapt over src/main/res + every AAR's res/ -> target/resources.ap_ + the app's R.java;
#  4. writes each library package's R.java with the symbols of that AAR's R.txt and the app's ids
#     (what --extra-packages does, but with ~1% of the source: a full R per library is ~2 MB).
# usage: aar.sh TARGET_DIR MANIFEST APP_RES_DIR [FRAMEWORK_APK]
set -euo pipefail
shopt -s nullglob
T=$1 MANIFEST=$2 RES=$3 FW=${4:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/aapt
rm -rf "$T/aar" "$T/aar-ids" "$T/aapt-symbols" "$GEN"
mkdir -p "$T/aar" "$T/aar-ids/values" "$T/aapt-symbols" "$GEN" "$T/classes" "$T/test-classes"
unpack() { # $1 = folder of .aar files, $2 = where their classes go
  for f in "$1"/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$2"; done
  done; }
unpack "$T/aars" "$T/classes"
main_aars=$(ls "$T/aar")
unpack "$T/aars-test" "$T/test-classes"
pkg_of() { grep -o ' package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

# aapt2-only syntax -> aapt syntax: <id name="x"/> becomes <item type="id" name="x"/>;
# format="..." is dropped from <attr name="android:..."> (inside declare-styleable);
# a fraction in <dimen> (material 1.6: 30%) becomes <item type="dimen" format="fraction">.
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec perl -pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr\b([^>]*)>}{my $a=$1; $a=~s/\s+format="[^"]*"// if $a=~/name="android:/; "<attr$a>"}ge;
  s{<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;' {} +
# every id named in an AAR's R.txt, declared once, so that layouts may say @id/x before any @+id/x
{ echo '<resources>'; awk '$2=="id"{print $3}' /dev/null "$T"/aar/*/R.txt | sort -u |
  sed 's|.*|<item type="id" name="&"/>|'; echo '</resources>'; } > "$T/aar-ids/values/aar_ids.xml"

S=() EXTRA=()
for n in $main_aars; do  # test-only AARs bring no resources to the app
  d=$T/aar/$n
  [ -d "$d/res" ] && S+=(-S "$d/res")
  # an AAR with res/ but no R.txt (very old ones) gets a full R through --extra-packages
  [ -d "$d/res" ] && [ ! -f "$d/R.txt" ] && EXTRA+=("$(pkg_of "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay ${EXTRA:+--extra-packages "$(IFS=:; echo "${EXTRA[*]}")"} \
  -M "$MANIFEST" -S "$RES" "${S[@]}" -S "$T/aar-ids" -I "$FW" \
  -F "$T/resources.ap_" -J "$GEN" --output-text-symbols "$T/aapt-symbols"

# R.java per library package: its R.txt's names, the values aapt gave them (aapt-symbols/R.txt)
for n in $main_aars; do
  d=$T/aar/$n; [ -s "$d/R.txt" ] || continue
  echo "$(pkg_of "$d/AndroidManifest.xml") $d/R.txt"
done | sort | awk '{f[$1]=f[$1]" "$2} END{for(p in f) print p f[p]}' | while read -r pkg files; do
  out=$GEN/${pkg//.//}/R.java; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR==NR { v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[$2" "$3]=v; next }
    { k=$2" "$3; if (!(k in app) || seen[k]++) next
      body[$2]=body[$2] "    public static " $1 " " $3 " = " app[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' "$T/aapt-symbols/R.txt" $files > "$out"
done
echo "aapt: $(wc -w <<< "$main_aars") AARs -> $T/resources.ap_; R.java for the app and $(find "$GEN" -name R.java | wc -l | awk '{print $1-1}') library packages"
