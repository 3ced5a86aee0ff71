package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Stand-in for two MIDP 2.0 calls that MicroEmulator 2.0.4 leaves empty. This Java agent
 * completes them with the ASM 3.1 that the emulator brings, when the emulator loads their classes:
 * Display.setCurrentItem(item) and a Form's keyReleased(keyCode) hand on to
 * javax.microedition.lcdui.MidpCompletion, which does what MIDP 2.0 says. Start the emulator with
 * -javaagent:target/bsc-stubs.jar.
 */
public class MidpAgent implements ClassFileTransformer, Opcodes {

	private static final String LCDUI = "javax/microedition/lcdui/";

	public static void premain(String args, Instrumentation instrumentation) {
		instrumentation.addTransformer(new MidpAgent());
	}

	public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
			ProtectionDomain domain, byte[] bytes) {
		if (!className.equals(LCDUI + "Display") && !className.equals(LCDUI + "Form")) {
			return null;
		}
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		new ClassReader(bytes).accept(new Completion(writer, className), 0);
		return writer.toByteArray();
	}

	private static class Completion extends ClassAdapter {

		private final String className;

		Completion(ClassVisitor next, String className) {
			super(next);
			this.className = className;
		}

		public MethodVisitor visitMethod(int access, String name, String desc, String signature,
				String[] exceptions) {
			if (className.endsWith("Display") && name.equals("setCurrentItem")) {
				handOn(cv.visitMethod(access, name, desc, signature, exceptions), ALOAD, "setCurrentItem",
						"(L" + LCDUI + "Display;L" + LCDUI + "Item;)V");
				return null;
			}
			return super.visitMethod(access, name, desc, signature, exceptions);
		}

		public void visitEnd() {
			if (className.endsWith("Form")) {
				handOn(cv.visitMethod(0, "keyReleased", "(I)V", null, null), ILOAD, "keyReleased",
						"(L" + LCDUI + "Form;I)V");
			}
			super.visitEnd();
		}

		/** The body: MidpCompletion.method(this, argument); return; */
		private static void handOn(MethodVisitor mv, int loadArgument, String method, String desc) {
			mv.visitCode();
			mv.visitVarInsn(ALOAD, 0);
			mv.visitVarInsn(loadArgument, 1);
			mv.visitMethodInsn(INVOKESTATIC, LCDUI + "MidpCompletion", method, desc);
			mv.visitInsn(RETURN);
			mv.visitMaxs(0, 0);
			mv.visitEnd();
		}
	}
}
