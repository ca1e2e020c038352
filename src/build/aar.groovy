// Maven puts no AAR on a class path. Unpack each resolved AAR once under target/aar/, point the
// artifact at its classes.jar as a class-path jar, then run Debian's aapt to make the R classes
// that AAR code loads and the resource APK that Robolectric reads.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(target, "aar/${artifact.groupId}/${artifact.artifactId}-${artifact.version}")
    if (!dir.exists()) {
        def zip = new ZipFile(artifact.file)
        zip.entries().findAll { !it.directory && (it.name in ['classes.jar', 'AndroidManifest.xml'] || it.name.startsWith('res/')) }.each { entry ->
            def out = new File(dir, entry.name)
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(entry).bytes
            // Debian's aapt rejects <id name="x"/> and core's android:lStar attr (API 31).
            if (entry.name.startsWith('res/values')) {
                out.text = out.text.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
            }
        }
        zip.close()
    }
    artifact.file = new File(dir, 'classes.jar')
    artifact.artifactHandler = handler
    if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res').path
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
}

def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
new File(target, 'robolectric').mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', "${project.basedir}/src/main/AndroidManifest.xml", '-I', project.properties.frameworkRes,
               '-S', "${project.basedir}/src/main/res"]
resDirs.each { command += ['-S', it] }
command += ['--extra-packages', packages.unique().join(':'), '-J', gen.path, '-F', "${target}/robolectric/resources.ap_"]
def process = command*.toString().execute()
def errors = new StringBuffer()
process.consumeProcessErrorStream(errors)
process.inputStream.text
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n${errors}")
// The project's own R.java stays; res/values/public.xml pins its ids so both agree.
new File(gen, 'com/veltario/app/R.java').delete()
