package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Stand-in for the MIDP 2.0 parts that MicroEmulator 2.0.4 leaves empty or gets wrong. This Java
 * agent completes them with the ASM 3.1 that the emulator brings, when the emulator loads their
 * classes, by handing on to javax.microedition.lcdui.MidpCompletion, which does what MIDP 2.0 says
 * (see README.md). Start the emulator with -javaagent:target/bsc-stubs.jar.
 */
public class MidpAgent implements ClassFileTransformer, Opcodes {

	private static final String LCDUI = "javax/microedition/lcdui/";

	/** The body is replaced by the call of the MidpCompletion method of the same name. */
	private static final int REPLACE = 0;
	/** The call comes first in the body. */
	private static final int BEFORE = 1;
	/** The call, with this alone, comes before each return. */
	private static final int AFTER = 2;
	/** The call comes first; the method returns at once when it answers true. */
	private static final int INSTEAD = 3;

	/**
	 * Class, method, its descriptor, how it changes, and the MidpCompletion method's descriptor:
	 * this (or the field named after ':'), then the method's arguments.
	 */
	private static final Object[][] CHANGES = {
			{ LCDUI + "Display", "setCurrentItem", "(L" + LCDUI + "Item;)V", REPLACE, "(L" + LCDUI + "Display;L" + LCDUI + "Item;)V" },
			{ LCDUI + "Item", "isFocusable", "()Z", REPLACE, "(L" + LCDUI + "Item;)Z" },
			{ LCDUI + "Item", "setFocus", "(Z)V", BEFORE, "(L" + LCDUI + "Item;Z)V" },
			{ LCDUI + "Item", "setDefaultCommand", "(L" + LCDUI + "Command;)V", BEFORE, "(L" + LCDUI + "Item;L" + LCDUI + "Command;)V" },
			{ LCDUI + "Item", "addCommand", "(L" + LCDUI + "Command;)V", AFTER, "(L" + LCDUI + "Item;)V" },
			{ LCDUI + "Item", "removeCommand", "(L" + LCDUI + "Command;)V", AFTER, "(L" + LCDUI + "Item;)V" },
			{ LCDUI + "StringItem", "paint", "(L" + LCDUI + "Graphics;)I", BEFORE, "(L" + LCDUI + "StringItem;L" + LCDUI + "Graphics;)V" },
			{ LCDUI + "Form", "traverse", "(III)I", AFTER, "(L" + LCDUI + "Displayable;)V" },
			{ LCDUI + "Display", "setCurrent", "(L" + LCDUI + "Alert;L" + LCDUI + "Displayable;)V", INSTEAD,
					"(L" + LCDUI + "Display;L" + LCDUI + "Alert;L" + LCDUI + "Displayable;)Z" },
			{ LCDUI + "Form", "showNotify", "()V", AFTER, "(L" + LCDUI + "Displayable;)V" },
			{ LCDUI + "Displayable", "hideNotify", "(L" + LCDUI + "Display;)V", REPLACE, "(L" + LCDUI + "Displayable;L" + LCDUI + "Display;)V" },
			{ "org/microemu/device/impl/ui/DisplayableImplUI", "updateCommands", "()V", REPLACE,
					"displayable:(L" + LCDUI + "Displayable;)V" } };

	public static void premain(String args, Instrumentation instrumentation) {
		instrumentation.addTransformer(new MidpAgent());
	}

	public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
			ProtectionDomain domain, byte[] bytes) {
		boolean changed = className.equals(LCDUI + "Form");
		for (int i = 0; i < CHANGES.length; i++) {
			changed |= CHANGES[i][0].equals(className);
		}
		if (!changed) {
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

		public MethodVisitor visitMethod(int access, String name, final String desc, String signature,
				String[] exceptions) {
			MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
			for (int i = 0; i < CHANGES.length; i++) {
				final Object[] change = CHANGES[i];
				if (!change[0].equals(className) || !change[1].equals(name) || !change[2].equals(desc)) {
					continue;
				}
				final int how = ((Integer) change[3]).intValue();
				if (how == REPLACE) {
					mv.visitCode();
					call(mv, change, desc);
					mv.visitInsn(Type.getReturnType(desc).getOpcode(IRETURN));
					mv.visitMaxs(0, 0);
					mv.visitEnd();
					return null;
				}
				return new MethodAdapter(mv) {
					public void visitCode() {
						super.visitCode();
						if (how == BEFORE || how == INSTEAD) {
							call(mv, change, desc);
						}
						if (how == INSTEAD) {
							Label go = new Label();
							mv.visitJumpInsn(IFEQ, go);
							mv.visitInsn(RETURN);
							mv.visitLabel(go);
						}
					}

					public void visitInsn(int opcode) {
						if (how == AFTER && opcode >= IRETURN && opcode <= RETURN) {
							call(mv, change, "()V");
						}
						super.visitInsn(opcode);
					}
				};
			}
			return mv;
		}

		/** Calls the MidpCompletion method of the change with this (or its field) and the arguments. */
		private void call(MethodVisitor mv, Object[] change, String desc) {
			String hook = (String) change[4];
			mv.visitVarInsn(ALOAD, 0);
			int colon = hook.indexOf(':');
			if (colon > 0) {
				mv.visitFieldInsn(GETFIELD, className, hook.substring(0, colon), Type.getArgumentTypes(hook.substring(colon + 1))[0].getDescriptor());
				hook = hook.substring(colon + 1);
			}
			Type[] arguments = Type.getArgumentTypes(desc);
			for (int i = 0, slot = 1; i < arguments.length; slot += arguments[i++].getSize()) {
				mv.visitVarInsn(arguments[i].getOpcode(ILOAD), slot);
			}
			mv.visitMethodInsn(INVOKESTATIC, LCDUI + "MidpCompletion", (String) change[1], hook);
		}

		public void visitEnd() {
			if (className.equals(LCDUI + "Form")) {
				MethodVisitor mv = cv.visitMethod(0, "keyReleased", "(I)V", null, null);
				mv.visitCode();
				mv.visitVarInsn(ALOAD, 0);
				mv.visitVarInsn(ILOAD, 1);
				mv.visitMethodInsn(INVOKESTATIC, LCDUI + "MidpCompletion", "keyReleased", "(L" + LCDUI + "Form;I)V");
				mv.visitInsn(RETURN);
				mv.visitMaxs(0, 0);
				mv.visitEnd();
			}
			super.visitEnd();
		}
	}
}
