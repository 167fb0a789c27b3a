#!/bin/bash
# Compiles/links Android resources with Debian's aapt2 (2.19, Android 10) and generates R classes.
# Inputs (under the build folder, $2, unless noted):
#   aar-files/{main,test}/*.aar     [maven-dependency-plugin:copy-dependencies, includeTypes=aar]
#   $FRAMEWORK_RES: Debian's framework-res.apk (package android-framework-res)
#   src/main/{AndroidManifest.xml,res,assets}
# Outputs: resources.ap_, aapt2/R.txt, generated-sources/aapt/**/R.java (the app's R, the video
# library's and the ads service's, which share the app's resources, and each AAR's R)
set -euo pipefail
BASE=${1:-$(pwd)}; T=${2:-$BASE/target}; W=$T/aapt2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}
mkdir -p $W/compiled $W/res
# 0. unpack AARs (dependency:unpack has no 'aar' unarchiver); classes.jar + libs/*.jar go into the
#    output dirs so that kotlinc, javac and surefire see them without any extra classpath plumbing
xzip() { if command -v unzip >/dev/null; then unzip -qq -o "$1" -d "$2" "${@:3}"; else (mkdir -p "$2" && cd "$2" && jar xf "$1" "${@:3}"); fi; }
# 0a. support-library AARs (android.support.*) are rewritten to androidx by Jetifier (build/Jetify.java, its
#     jars copied to $T/jetifier by the pom); step 0 unpacks the rewritten copies from $T/aar-jetified
JETIFY="core-0.9.6.0 expandablerecyclerview-2.1.1 adapterdelegates3-3.1.0 library-1.4.2"
mkdir -p $T/aar-jetified; JET=()
for n in $JETIFY; do
  f=$T/aar-files/main/$n.aar
  [ -e $f ] && ! [ $T/aar-jetified/$n.aar -nt $f ] && JET+=($f $T/aar-jetified/$n.aar)
done
[ ${#JET[@]} -eq 0 ] || java -cp "$T/jetifier/*" $BASE/build/Jetify.java "${JET[@]}"
for scope in main test; do
  [ -d $T/aar-files/$scope ] || continue
  dest=$T/classes; aardir=$T/aar; [ $scope = test ] && { dest=$T/test-classes; aardir=$T/aar-test; }
  mkdir -p $dest $aardir
  for f in $T/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    [ $scope = test ] && [ -e $T/aar-files/main/$(basename $f) ] && continue   # test scope = only test-only AARs
    d=$aardir/$(basename $f .aar)
    [ -e $T/aar-jetified/$(basename $f) ] && f=$T/aar-jetified/$(basename $f)
    [ -f $d/.unpacked ] && [ $d/.unpacked -nt $f ] && continue
    rm -rf $d; xzip $f $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && { xzip $j $dest -x 'META-INF/*' || [ $? = 11 ]; }; done   # 11: an empty jar
    touch $d/.unpacked
  done
done
# 2. copy AAR res dirs, expand <macro> (unknown to aapt2 2.19), compile each to a flat zip (cached)
R_ARGS=(); declare -A LIBS=()
for a in $(ls -d $T/aar/*/ | sort); do
  n=$(basename $a)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1)
  [ -s $a/R.txt ] && LIBS[$pkg]="${LIBS[$pkg]:-} $a/R.txt"
  [ -d $a/res ] && [ -n "$(ls -A $a/res)" ] || continue
  z=$W/compiled/$n.zip
  if [ ! -f $z ]; then
    rm -rf $W/res/$n; cp -r $a/res $W/res/$n
    LIBRES+=" $W/res/$n"
    NEED+=" $n"
  fi
  R_ARGS+=(-R $z)
done
if [ -n "${NEED:-}" ]; then
  # <macro name="x">value</macro> + @macro/x references -> inline values (macros are global across libs)
  perl -e '
    use File::Find; my (%m, @f, @all);
    my @dirs = split / /, shift @ARGV;     # where macros are defined: all AAR res dirs
    find(sub { push @all, $File::Find::name if /\.xml$/ }, @dirs);
    find(sub { push @f, $File::Find::name if /\.xml$/ }, @ARGV);   # copies to rewrite
    for my $p (@all) { local $/; open my $h, "<", $p; my $t = <$h>;
      while ($t =~ /<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/sg) { $m{$1} = $2 } }
    sub ex { my $v = shift; my $d = shift // 0; return $v if $d > 20;
      $v =~ s{\@macro/([\w.]+)}{ex($m{$1}, $d+1)}ge; $v =~ s/^\s+|\s+$//g; $v }
    for my $p (@f) { local $/; open my $h, "<", $p; my $t = <$h>; close $h;
      next unless $t =~ /<macro|\@macro\//;
      $t =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}sg;
      $t =~ s{\@macro/([\w.]+)}{ex($m{$1})}ge;
      open $h, ">", $p; print $h $t; close $h }' "$(ls -d $T/aar/*/res | tr '\n' ' ')" $LIBRES
  # android:lStar (API 31) is unknown to the API 29 framework-res: androidx.core >= 1.6 declares it in a
  # styleable; it is dropped there, and its R symbol below stands for the library's own lStar attribute.
  grep -rl '<attr name="android:lStar"/>' $LIBRES | xargs -r sed -i 's|<attr name="android:lStar"/>||'
  for n in $NEED; do $AAPT2 compile --dir $W/res/$n -o $W/compiled/$n.zip; done
fi
# 3. app resources (always recompiled; small)
rm -f $W/compiled/_app.zip
mkdir -p $BASE/src/main/res
$AAPT2 compile --dir $BASE/src/main/res -o $W/compiled/_app.zip
# 4. link: libs as overlays (-R, later wins), app last; final ids; app R.java + R.txt
GEN=$T/generated-sources/aapt; rm -rf $GEN; mkdir -p $GEN
ASSETS=(); [ -d $BASE/src/main/assets ] && ASSETS=(-A $BASE/src/main/assets)
$AAPT2 link -o $T/resources.ap_ -I $FRAMEWORK_RES \
  --extra-packages com.velsalin.fireworklibrary:com.velsalin.fireworkadsservice --manifest $BASE/src/main/AndroidManifest.xml \
  --auto-add-overlay "${R_ARGS[@]}" -R $W/compiled/_app.zip "${ASSETS[@]}" \
  --java $GEN --output-text-symbols $W/R.txt
# 5. library R classes: only the symbols in each AAR's R.txt, with the app's final ids (as AGP does)
for pkg in "${!LIBS[@]}"; do
  perl -e '
    my ($pkg, $apptxt, $gen, @libtxt) = @ARGV; my %app;
    open my $h, "<", $apptxt or die; while (<$h>) { chomp; my ($jt,$t,$n,$v) = split / /, $_, 4; $app{"$t $n"} = [$jt,$v] } close $h;
    my %by; for my $lt (@libtxt) { open $h, "<", $lt or die;
    while (<$h>) { chomp; my ($jt,$t,$n) = split / /, $_, 4; next unless defined $n; (my $alias = $n) =~ s/_android_lStar$/_lStar/; my $e = $app{"$t $n"} || $app{"$t $alias"} or next; $by{$t}{$n} = $e }
    close $h } exit 0 unless %by;
    (my $dir = "$gen/$pkg") =~ s{\.}{/}g; system("mkdir", "-p", $dir);
    open my $o, ">", "$dir/R.java"; print $o "package $pkg;\npublic final class R {\n";
    for my $t (sort keys %by) { print $o "  public static final class $t {\n";
      for my $n (sort keys %{$by{$t}}) { my ($jt,$v) = @{$by{$t}{$n}};
        $v = "{ $v }" if $jt eq "int[]" && $v !~ /^\{/; $v =~ s/\{\s*\}/{}/;
        print $o "    public static final $jt $n = $v;\n" }
      print $o "  }\n" }
    print $o "}\n"; close $o' "$pkg" $W/R.txt $GEN ${LIBS[$pkg]}
done
echo "aapt2: linked $(( ${#R_ARGS[@]} / 2 )) AAR res dirs, R for ${#LIBS[@]} libs -> $T/resources.ap_"
